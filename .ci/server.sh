#!/usr/bin/env bash
# Starts the stub web service (stubs/server) in the background unless one already answers on the port;
# it stops by itself after two hours.
out="$1"; port="${2:-8765}"; root="$(cd "$(dirname "$0")/.." && pwd)"
if ! (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then
  cd "$root" && setsid nohup timeout 7200 java -cp "$out/server-lib/json.jar" stubs/server/StubServer.java "$port" \
    > "$out/stub-server.log" 2>&1 < /dev/null &
  for i in $(seq 1 60); do (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && exit 0; sleep 0.5; done
  echo "stub server did not start; see $out/stub-server.log" >&2; exit 1
fi
