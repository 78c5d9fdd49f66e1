#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into the class path, res for aapt) and runs Debian's aapt to make R
# for the app and every library package, and the resource package that Robolectric loads.
set -e
out="$1"; root="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res=(); pkgs=()
for a in "$out"/aars/*.aar "$out"/test-aars/*.aar; do
  [ -f "$a" ] || continue
  d="$out/aar/$(basename "$a" .aar)"
  case "$a" in */test-aars/*) cls="$out/test-classes";; *) cls="$out/classes";; esac
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$a" -d "$d"
    [ -f "$d/classes.jar" ] && { unzip -q -o "$d/classes.jar" -d "$cls" -x 'META-INF/*' || true; }
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -q -o "$j" -d "$cls" -x 'META-INF/*' || true; }; done
  fi
  case "$a" in */test-aars/*) continue;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"
# aapt writes a Manifest class for the app package; the first commit has its own.
rm -f "$out/generated-sources/r/com/priritix/training/Manifest.java"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.priritix.training
PROPS
