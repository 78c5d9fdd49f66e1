// StubServer: a local stand-in for the app's web service (the PHP endpoints the app posts to at
// <base_url>service/<x>.php?opt=<y>). It is not that service: it answers every endpoint the app
// calls from its own seed data (seed.json next to this file) and from what the app sent before
// (accounts, scores, comments, abuse reports, subscriptions), all kept in memory only. It also
// serves paper.pdf as the download of every previous-year paper, and a question's seed "image" file
// (e.g. question.png) at /files/<name>. The pass code check
// (campaigner.php) stands for a licence server and refuses every code.
//
// Run from the project root:  java -cp <org.json jar> stubs/server/StubServer.java [port]
// (port: argument, else env STUB_PORT, else 8765; binds 127.0.0.1; data dir: env STUB_DIR, else
// the directory of this file).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.IntPredicate;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    static final int PAGE = 10;
    static final Pattern ANSWER = Pattern.compile("questions\\[(\\d+)]");
    static final Pattern PAPER_FILE = Pattern.compile("/files/paper_(\\d+)\\.pdf");
    static final Pattern IMAGE_FILE = Pattern.compile("/files/([a-z_]+\\.png)");

    interface Handler { Object handle(Req r); }

    /** One request: its query and form parameters, and the host it was addressed to. */
    static class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        final String host;
        Req(String host) { this.host = host; }
        String s(String k) { return p.getOrDefault(k, "").trim(); }
        int i(String k, int def) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; } }
        double d(String k) { try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; } }
        /** The page asked for, counted from 1, where the endpoint's callers count their first page as {@code first}. */
        int page(int first) { return Math.max(1, i("page", first) - first + 1); }
    }

    final Map<String, Handler> routes = new HashMap<>();
    final Path dir;
    final JSONObject seed, settings;
    final long started = now();
    final Map<Integer, JSONObject> categories = new LinkedHashMap<>(), quizzes = new LinkedHashMap<>(),
            competitions = new LinkedHashMap<>(), tests = new LinkedHashMap<>(), articles = new LinkedHashMap<>(),
            papers = new LinkedHashMap<>(), news = new LinkedHashMap<>(), plans = new LinkedHashMap<>();
    final Map<Integer, JSONObject> quizOfQuestion = new HashMap<>(), testOfQuestion = new HashMap<>();

    // State built from what the app sent.
    final Map<String, JSONObject> accounts = new LinkedHashMap<>();   // customer_id -> account
    final Map<String, List<JSONObject>> scores = new HashMap<>();     // "quiz:101" / "test:302" -> entries
    final Map<String, List<JSONObject>> threads = new HashMap<>();    // "quiz:1001", "article:401", ... -> comments
    final Map<String, int[]> answers = new HashMap<>();               // "quiz:1001" -> {attempted, correct}
    final Map<String, Long> modified = new HashMap<>();               // "test:302" / "news:601" -> seconds
    final Map<String, Long> changes = new LinkedHashMap<>();          // update.php entries "QUIZ:11" -> seconds
    final List<JSONObject> reports = new ArrayList<>(), subscriptions = new ArrayList<>();
    int nextCustomer = 1001, nextComment = 1;

    StubServer(Path dir) throws IOException {
        this.dir = dir;
        seed = new JSONObject(Files.readString(dir.resolve("seed.json")));
        settings = seed.getJSONObject("settings");
        index("categories", categories); index("quizzes", quizzes); index("competitions", competitions);
        index("tests", tests); index("articles", articles); index("papers", papers); index("news", news);
        index("subscriptions", plans);
        quizzes.values().forEach(q -> list(q, "questions").forEach(x -> quizOfQuestion.put(x.getInt("id"), q)));
        tests.values().forEach(t -> list(t, "questions").forEach(x -> testOfQuestion.put(x.getInt("id"), t)));
        // Seed data counts as changed at start. Lists synced by a "changed since" cursor get distinct seconds.
        int n = 0;
        for (int id : tests.keySet()) modified.put("test:" + id, started - tests.size() + n++);
        n = 0;
        for (int id : news.keySet()) modified.put("news:" + id, started - news.size() + n++);
        for (String type : List.of("B", "P", "A", "C", "T", "CTITION", "SURVEY")) change(type, 0);
        for (int id : categories.keySet()) change("QUIZ", id);
        for (int id : competitions.keySet())
            for (String type : List.of("COMPETITION", "TEST", "CUTOFF", "EXAMPATTERN", "ARTICLE", "OLDPAPER")) change(type, id);
        for (JSONObject s : list(seed, "scores"))
            scores.computeIfAbsent(s.has("quiz") ? "quiz:" + s.getInt("quiz") : "test:" + s.getInt("test"), k -> new ArrayList<>())
                    .add(obj("customer_id", s.getString("customer"), "name", s.getString("name"), "mobile", s.getString("mobile"),
                            "score", s.getDouble("score"), "attempted", s.getInt("attempted"), "wrong", s.getInt("wrong"),
                            "time_taken", s.getDouble("time"), "date", s.getString("date")));
        routes();
    }

    void routes() {
        on("campaigner.php?opt=validate", r -> obj("status", 0, "message", "Please enter valid passcode."));

        on("user.php?opt=guest-register", this::guestRegister);
        on("user.php?opt=register", this::register);
        on("user.php?opt=update", this::updateUser);
        on("user.php?opt=login", this::login);
        on("user.php?opt=forgot-password", r -> {
            JSONObject a = byEmail(r.s("email"));
            return obj("message", a == null || a.optBoolean("guest")
                    ? "No account found with this email." : "Your password has been sent to " + a.getString("email") + ".");
        });
        on("user.php?opt=abuse", r -> obj("success", true, "isDiscussion", blocked(r.s("customer_id")) ? 0 : 1));

        on("update.php?opt=modified", this::updates);
        on("survey.php?opt=list", this::surveys);
        on("version.json?opt=", r -> seed.getJSONObject("version"));   // WVersionManager's version file (GET, no opt)

        on("quiz.php?opt=quiz_category", this::quizCategories);
        on("quiz.php?opt=quiz_date", this::quizDates);
        on("quiz.php?opt=quizs", this::quizQuestions);
        on("quiz.php?opt=question_type", this::questionTypes);
        on("quiz.php?opt=questions_by_question_type_id", this::questionsByType);
        on("quiz.php?opt=quiz_comment", r -> counters(quizzes.get(r.i("quiz_id", 0)), false));

        on("article.php?opt=must-read", r -> {
            int cat = r.i("quizcategory_id", 0) > 0 ? r.i("quizcategory_id", 0) : r.i("category_id", 0);
            return obj("success", true, "articles", articleRows(a -> a.has("category") && (cat == 0 || a.getInt("category") == cat), r.page(0)));
        });

        on("competition.php?opt=list", r -> obj("success", true, "competitions", rows(competitions.values(), c ->
                obj("competition_id", c.getInt("id"), "name", c.getString("name"), "available", c.getInt("available"),
                        "image", "", "sort_order", c.getInt("sort")))));
        on("competition.php?opt=detail", this::competitionDetail);
        on("competition.php?opt=competition-must-read", r -> {
            int comp = r.i("competition_id", 0);
            return obj("success", true, "articles", articleRows(a -> a.optInt("competition", -1) == comp, r.page(0)));
        });
        on("question_paper.php?opt=competition-old-paper", this::oldPapers);
        on("cutoff.php?opt=competition-cutoff-marks", r -> competitionText(r, "cutoff", "cutoffs"));
        on("exam_pattern.php?opt=competition-exam-pattern", r -> competitionText(r, "preparation", "exam_patterns"));

        on("test.php?opt=list", this::testList);
        on("test.php?opt=question", this::testQuestions);
        on("test.php?opt=test_comment", r -> counters(tests.get(r.i("test_id", 0)), true));

        on("score.php?opt=insert", r -> insertScore(r, false));
        on("score.php?opt=insert_test_score", r -> insertScore(r, true));
        on("score.php?opt=top_score", r -> topScores(r, false));
        on("score.php?opt=test_top_score", r -> topScores(r, true));
        on("score.php?opt=my_quiz_rank", r -> myRank(r, false));
        on("score.php?opt=my_test_rank", r -> myRank(r, true));
        on("score.php?opt=my_test_score", r -> myRank(r, true));

        on("news.php?opt=list", this::newsList);
        on("news.php?opt=detail", r -> {
            JSONObject n = news.get(r.i("news_id", 0));
            return n == null ? new JSONArray() : new JSONArray().put(newsRow(n));
        });

        // Comment threads: kind, the parameter naming the thread, and what makes a thread id valid.
        thread("comment.php?opt=comments", "comment.php?opt=insert", "quiz", "quiz_question_id", quizOfQuestion::containsKey);
        thread("comment.php?opt=test_comments", "comment.php?opt=insert_test_comment", "test", "question_id", testOfQuestion::containsKey);
        thread("comment.php?opt=article_comments", "comment.php?opt=insert_article_comment", "article", "article_id", articles::containsKey);
        thread("comment.php?opt=news_comments", "comment.php?opt=insert_news_comment", "news", "news_id", news::containsKey);
        thread("competition.php?opt=preparation_comments", "competition.php?opt=insert_preparation_comment", "preparation", "competition_id", competitions::containsKey);
        thread("competition.php?opt=cutoff_comments", "competition.php?opt=insert_cutoff_comment", "cutoff", "competition_id", competitions::containsKey);
        thread("competition.php?opt=competition_comments", "competition.php?opt=insert_competition_comment", "competition", "competition_id", competitions::containsKey);
        thread("question_paper.php?opt=question_paper_comments", "question_paper.php?opt=insert_question_paper_comment", "paper", "question_paper_id", papers::containsKey);
        on("comment.php?opt=report_abuse", this::reportAbuse);

        on("subscription.php?opt=list", r -> {
            int comp = r.i("competition_id", 0);
            return obj("success", true, "subscriptions", rows(plans.values().stream().filter(p -> comp == 0 || p.getInt("competition") == comp)
                    .collect(Collectors.toList()), p -> obj("subscription_id", p.getInt("id"), "competition_id", p.getInt("competition"),
                    "type", p.getString("type"), "fee", p.getInt("fee"), "discount", p.getInt("discount"),
                    "title", p.getString("title"), "description", p.getString("description"))));
        });
        on("subscription.php?opt=add", this::addSubscription);
        on("subscription.php?opt=subscription_history", r -> obj("success", true, "subscriptions_history",
                rows(subscriptions.stream().filter(s -> String.valueOf(s.getInt("customer_id")).equals(r.s("customer_id")))
                        .collect(Collectors.toList()), s -> new JSONObject(s.toString()))));
    }

    // ---------------------------------------------------------------- accounts (user.php)

    Object guestRegister(Req r) {
        JSONObject a = r.s("email").isEmpty() ? null : byEmail(r.s("email"));
        if (a == null) a = newAccount(r).put("guest", true);
        return obj("success", true, "customer_id", a.getString("customer_id"));
    }

    Object register(Req r) {
        if (r.s("email").isEmpty() || r.s("password").isEmpty()) return obj("error", "Email and password are required.");
        if (byEmail(r.s("email")) != null) return obj("error", "This email is already registered.");
        return obj("customer_id", newAccount(r).getString("customer_id"), "message", "Registration successful.");
    }

    Object updateUser(Req r) {
        JSONObject a = accounts.get(r.s("customer_id"));
        if (a == null) return obj("error", "Customer not found.");
        JSONObject other = byEmail(r.s("email"));
        if (other != null && other != a) return obj("error", "This email is already registered.");
        fill(a, r).put("guest", false);
        return obj("success", "Updated!", "customer_id", a.getString("customer_id"));
    }

    Object login(Req r) {
        JSONObject a = byEmail(r.s("email"));
        if (a == null || a.optBoolean("guest")) return obj("success", false, "message", "No account found with this email.");
        if (!a.optString("password").equals(r.s("password"))) return obj("success", false, "message", "Incorrect password.");
        return obj("success", true, "customer_id", a.getString("customer_id"), "firstname", a.optString("name"),
                "mobile", a.optString("mobile"), "image", a.optString("image"), "message", "Login successful.");
    }

    JSONObject newAccount(Req r) {
        String id = String.valueOf(nextCustomer++);
        JSONObject a = fill(obj("customer_id", id, "name", "", "email", "", "mobile", "", "password", "", "image", ""), r);
        accounts.put(id, a);
        return a;
    }

    JSONObject fill(JSONObject a, Req r) {
        for (String k : List.of("name", "email", "mobile", "mobile_model", "competition_id", "device", "device_id", "password"))
            if (!r.s(k).isEmpty()) a.put(k, r.s(k));
        return a;
    }

    JSONObject byEmail(String email) {
        return email.isEmpty() ? null : accounts.values().stream()
                .filter(a -> a.getString("email").equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    /** A customer may not post once three different customers reported comments of theirs. */
    boolean blocked(String customerId) {
        return !customerId.isEmpty() && reports.stream().filter(x -> x.getString("author_id").equals(customerId))
                .map(x -> x.getString("customer_id")).distinct().count() >= 3;
    }

    // ---------------------------------------------------------------- update.php, surveys

    Object updates(Req r) {
        long since = (long) r.d("date");
        JSONArray out = new JSONArray();
        changes.forEach((key, time) -> {
            if (time < since) return;
            String type = key.substring(0, key.indexOf(':'));
            Object text = type.equals("B") ? settings.getString("ads") : type.equals("P") ? settings.getString("payments")
                    : type.equals("A") ? (Object) settings.getInt("full_page_ads") : "";
            out.put(obj("type", type, "modified_id", Integer.parseInt(key.substring(key.indexOf(':') + 1)), "text", text,
                    "date_modified", time));
        });
        return out.length() == 0 ? obj("error", "no update found!") : obj("success", true, "update", out);
    }

    Object surveys(Req r) {
        int lang = r.i("language_id", 1);
        return obj("success", true, "surveys", rows(list(seed, "surveys").stream().filter(s -> s.optInt("language", 1) == lang)
                .collect(Collectors.toList()), s -> obj("survey_id", s.getInt("id"), "title", s.getString("title"),
                "description", s.getString("description"), "image", "", "url", s.getString("url"), "sort_order", s.getInt("sort"))));
    }

    // ---------------------------------------------------------------- quizzes (quiz.php)

    Object quizCategories(Req r) {
        int lang = r.i("language_id", 1);
        Set<String> types = r.s("type").isEmpty() ? null : Set.of(r.s("type").split("\\s*,\\s*"));
        boolean topLevel = !r.s("parent").equals("0");   // parent=0 asks for child categories only
        JSONArray out = new JSONArray();
        for (JSONObject c : categories.values()) {
            int id = c.getInt("id");
            if (c.optInt("language", 1) != lang || (types != null && !types.contains(String.valueOf(c.getInt("type"))))
                    || (!topLevel && c.getInt("parent") == 0)) continue;
            JSONObject o = obj("quizcategory_id", id, "language_id", lang, "sort_order", c.getInt("sort"),
                    "title", c.getString("title"), "description", c.getString("description"), "type", c.getInt("type"),
                    "date_updated", stamp(started), "image", "", "parent_id", c.getInt("parent"), "date_start", c.getString("date_start"),
                    "article", articles.values().stream().filter(a -> a.optInt("category") == id).count(),
                    "quiz", quizzes.values().stream().filter(q -> q.getInt("category") == id).count());
            if (c.has("sections")) o.put("sections", c.getJSONArray("sections").toString());
            out.put(o);
        }
        return obj("success", true, "categories", out);
    }

    Object quizDates(Req r) {
        int cat = r.i("quizcategory_id", 0);
        if (!categories.containsKey(cat)) return obj("success", false, "error", "Unknown category.");
        List<JSONObject> list = quizzes.values().stream().filter(q -> q.getInt("category") == cat)
                .sorted(Comparator.comparing((JSONObject q) -> q.getString("date")).reversed()).collect(Collectors.toList());
        return obj("success", true, "dates", rows(page(list, r.page(0), PAGE), q -> {
            List<JSONObject> s = scores.getOrDefault("quiz:" + q.getInt("id"), List.of());
            return obj("quiz_id", q.getInt("id"), "quizcategory_id", cat, "questions", q.getJSONArray("questions").length(),
                    "price", q.getInt("price"), "date_available", q.getString("date"), "title", q.getString("title"),
                    "max_time", q.getInt("max_time"), "ideal_score", q.getInt("ideal_score"), "ideal_time", q.getInt("ideal_time"),
                    "average_time", avg(s, "time_taken"), "average_score", avg(s, "score"));
        }));
    }

    Object quizQuestions(Req r) {
        JSONObject quiz = quizzes.get(r.i("quiz_id", 0));
        return quiz == null ? obj("error", "Quiz not found.") : obj("success", true, "quizzes", questionRows(quiz, false, r.host));
    }

    Object questionTypes(Req r) {
        int lang = r.i("language_id", 1);
        return obj("success", true, "categories", rows(list(seed, "question_types"), t -> obj("question_type_id", t.getInt("id"),
                "language_id", lang, "name", t.getString(lang == 2 ? "hname" : "name"), "section_id", t.getInt("section"),
                "question", quizOfQuestion.keySet().stream().filter(id -> question(id).getInt("type") == t.getInt("id")).count())));
    }

    Object questionsByType(Req r) {
        int type = r.i("question_type_id", 0), lang = r.i("language_id", 1) == 2 ? 2 : 1;
        List<JSONObject> list = quizOfQuestion.keySet().stream().map(this::question).filter(q -> q.getInt("type") == type)
                .sorted(Comparator.comparing((JSONObject q) -> quizOfQuestion.get(q.getInt("id")).getString("date")).reversed()
                        .thenComparingInt(q -> q.getInt("id"))).collect(Collectors.toList());
        return obj("success", true, "quizzes", rows(page(list, r.page(1), PAGE), q -> {
            JSONObject quiz = quizOfQuestion.get(q.getInt("id"));
            return questionRow(q, lang, false, 0, r.host).put("quiz_id", quiz.getInt("id")).put("date_available", quiz.getString("date"));
        }));
    }

    JSONObject question(int id) {
        return list(quizOfQuestion.get(id), "questions").stream().filter(q -> q.getInt("id") == id).findFirst().orElseThrow();
    }

    /** Both languages of every question of a quiz or test, as quizs / test.php?opt=question send them. */
    JSONArray questionRows(JSONObject item, boolean test, String host) {
        JSONArray out = new JSONArray();
        List<JSONObject> qs = list(item, "questions");
        for (int lang = 1; lang <= 2; lang++)
            for (int i = 0; i < qs.size(); i++) out.put(questionRow(qs.get(i), lang, test, i + 1, host));
        return out;
    }

    JSONObject questionRow(JSONObject q, int lang, boolean test, int order, String host) {
        JSONArray t = q.getJSONArray(lang == 1 ? "en" : "hi"), opts = t.getJSONArray(1);
        String key = (test ? "test:" : "quiz:") + q.getInt("id");
        int[] a = answers.getOrDefault(key, new int[2]);
        JSONObject o = obj(test ? "question_id" : "quiz_question_id", q.getInt("id"), "question_type_id", q.getInt("type"),
                "language_id", lang, "question", t.getString(0), "explanation", t.getString(2), "answer", q.getInt("answer"),
                "comment", comments(key).size(), "level", q.getInt("level"), "ideal_time", q.getInt("ideal_time"),
                "optional", 0, "attempted", a[0], "correct", a[1], "sort_order", order,
                "image", q.has("image") ? "http://" + host + "/files/" + q.getString("image") : "", "image_exp", "");
        for (int i = 1; i <= 5; i++) o.put("option" + i, opts.optString(i - 1, "")).put("image" + i, "");
        if (test) o.put("section_id", q.getInt("section"));
        return o;
    }

    /** Comment counts and answer statistics per question (quiz_comment / test_comment). */
    Object counters(JSONObject item, boolean test) {
        if (item == null) return obj("success", false, "error", test ? "Test not found." : "Quiz not found.");
        String kind = test ? "test" : "quiz";
        return obj("success", true, test ? "testes" : "quizzes", rows(list(item, "questions"), q -> {
            int[] a = answers.getOrDefault(kind + ":" + q.getInt("id"), new int[2]);
            return obj(test ? "question_id" : "quiz_question_id", q.getInt("id"), "comment", comments(kind + ":" + q.getInt("id")).size(),
                    "attempted", a[0], "correct", a[1]);
        }));
    }

    // ---------------------------------------------------------------- articles, competitions, papers

    JSONArray articleRows(Predicate<JSONObject> filter, int page) {
        List<JSONObject> list = articles.values().stream().filter(filter)
                .sorted(Comparator.comparing((JSONObject a) -> a.getString("date")).reversed()).collect(Collectors.toList());
        JSONArray out = new JSONArray();
        for (JSONObject a : page(list, page, PAGE))
            for (int lang = 1; lang <= 2; lang++) {
                JSONArray t = a.getJSONArray(lang == 1 ? "en" : "hi");
                JSONObject o = obj("article_id", a.getInt("id"), "language_id", lang, "title", t.getString(0),
                        "description", t.getString(1), "comment", comments("article:" + a.getInt("id")).size(),
                        "date_published", a.getString("date"));
                out.put(a.has("category") ? o.put("quizcategory_id", a.getInt("category")) : o.put("competition_id", a.getInt("competition")));
            }
        return out;
    }

    Object competitionDetail(Req r) {
        JSONObject c = competitions.get(r.i("competition_id", 0));
        if (c == null) return obj("success", false, "error", "Competition not found.");
        return obj("success", true, "competition", new JSONArray().put(obj("competition_id", c.getInt("id"), "name", c.getString("name"),
                "syllabus", c.getString("syllabus"), "features", c.getJSONArray("features").toString(),
                "sections", c.getJSONArray("sections").toString(), "cutoff", c.getString("cutoff"),
                "preparation", c.getString("preparation"), "sort_order", c.getInt("sort"), "image", "", "available", c.getInt("available"))));
    }

    /** cutoffs / exam_patterns: one entry holding the competition's text, none when it has no text. */
    Object competitionText(Req r, String field, String key) {
        JSONObject c = competitions.get(r.i("competition_id", 0));
        JSONArray out = new JSONArray();
        if (c != null && !c.getString(field).isEmpty())
            out.put(obj("competition_id", c.getInt("id"), "description", c.getString(field)));
        return obj("success", c != null, key, out);
    }

    Object oldPapers(Req r) {
        int comp = r.i("competition_id", 0);
        List<JSONObject> list = papers.values().stream().filter(p -> p.getInt("competition") == comp)
                .sorted(Comparator.comparing((JSONObject p) -> p.getString("date")).reversed()).collect(Collectors.toList());
        return obj("success", true, "old_papers", rows(page(list, r.page(0), PAGE), p -> obj("question_paper_id", p.getInt("id"),
                "competition_id", comp, "title", p.getString("title"), "date_added", p.getString("date"),
                "filename", "http://" + r.host + "/files/paper_" + p.getInt("id") + ".pdf")));
    }

    // ---------------------------------------------------------------- tests (test.php)

    Object testList(Req r) {
        int comp = r.i("competition_id", 0);
        double since = r.d("date_published");   // the newest date_published the app holds: a sync cursor
        List<JSONObject> list = tests.values().stream().filter(t -> t.getInt("competition") == comp && mod("test", t) > since)
                .sorted(Comparator.comparingLong(t -> mod("test", t))).collect(Collectors.toList());
        return obj("success", true, "tests", rows(list, t -> {
            List<JSONObject> qs = list(t, "questions"), s = scores.getOrDefault("test:" + t.getInt("id"), List.of());
            JSONArray sections = new JSONArray();
            for (JSONObject sec : list(t, "sections")) {
                long n = qs.stream().filter(q -> q.getInt("section") == sec.getInt("section_id")).count();
                sections.put(new JSONObject(sec.toString()).put("question", n).put("ideal_score", n));
            }
            return obj("test_id", t.getInt("id"), "competition_id", comp, "section_id", t.getInt("section"), "questions", qs.size(),
                    "ideal_score", t.getInt("ideal_score"), "ideal_time", t.getInt("ideal_time"), "max_time", t.getInt("max_time"),
                    "average_time", avg(s, "time_taken"), "average_score", avg(s, "score"), "date_modified", t.getString("date_modified"),
                    "date_published", mod("test", t), "title", t.getString("title"), "description", t.getString("description"),
                    "instruction", t.getString("instruction"), "reason", t.getString("reason"), "sections", sections.toString(),
                    "price", t.getInt("price"));
        }));
    }

    Object testQuestions(Req r) {
        JSONObject t = tests.get(r.i("test_id", 0));
        return t == null ? obj("success", false, "error", "Test not found.") : obj("success", true, "test_questions", questionRows(t, true, r.host));
    }

    // ---------------------------------------------------------------- scores (score.php)

    Object insertScore(Req r, boolean test) {
        String kind = test ? "test" : "quiz", cid = r.s("customer_id");
        JSONObject item = (test ? tests : quizzes).get(r.i(kind + "_id", 0));
        if (item == null) return obj("success", false, "error", "Unknown " + kind + ".");
        JSONObject account = accounts.get(cid);
        String name = r.s("name").isEmpty() || r.s("name").equals("null") ? (account != null ? account.optString("name") : "Guest") : r.s("name");
        List<JSONObject> list = scores.computeIfAbsent(kind + ":" + item.getInt("id"), k -> new ArrayList<>());
        if (!cid.isEmpty()) list.removeIf(s -> s.getString("customer_id").equals(cid));   // one entry per customer: the latest
        list.add(obj("customer_id", cid, "name", name, "mobile", account != null ? account.optString("mobile") : "",
                "score", r.d("score"), "attempted", r.i("attempted", 0), "wrong", r.i("wrong", 0),
                "time_taken", r.d("time_taken"), "date", stamp(now())));
        Map<Integer, JSONObject> owner = test ? testOfQuestion : quizOfQuestion;
        r.p.forEach((k, v) -> {
            Matcher m = ANSWER.matcher(k);
            if (m.matches() && owner.get(Integer.parseInt(m.group(1))) == item) {
                int[] a = answers.computeIfAbsent(kind + ":" + m.group(1), x -> new int[2]);
                a[0]++;
                if (v.startsWith("1-")) a[1]++;
            }
        });
        if (test) {
            modified.put("test:" + item.getInt("id"), now());
            change("TEST", item.getInt("competition"));
        } else change("QUIZ", item.getInt("category"));
        return myRank(r, test);
    }

    List<JSONObject> ranked(String key) {
        List<JSONObject> list = new ArrayList<>(scores.getOrDefault(key, List.of()));
        list.sort(Comparator.comparingDouble((JSONObject s) -> -s.getDouble("score"))
                .thenComparingDouble(s -> s.getDouble("time_taken")).thenComparing(s -> s.getString("date")));
        return list;
    }

    Object myRank(Req r, boolean test) {
        String kind = test ? "test" : "quiz", cid = r.s("customer_id");
        JSONObject item = (test ? tests : quizzes).get(r.i(kind + "_id", 0));
        if (item == null) return obj("success", false, "error", "Unknown " + kind + ".");
        List<JSONObject> list = ranked(kind + ":" + item.getInt("id"));
        int rank = 0;
        for (int i = 0; i < list.size() && !cid.isEmpty(); i++) if (list.get(i).getString("customer_id").equals(cid)) rank = i + 1;
        return obj("success", true, test ? "total_test_taken" : "total_quiz_taken", list.size(), "my_rank", rank);
    }

    /** A page of the ranking; on request the asking customer's own row is added when it is not on the page. */
    Object topScores(Req r, boolean test) {
        String kind = test ? "test" : "quiz", cid = r.s("customer_id");
        JSONObject item = (test ? tests : quizzes).get(r.i(kind + "_id", 0));
        if (item == null) return obj("success", false, "error", "Unknown " + kind + ".", "scores", new JSONArray());
        List<JSONObject> list = ranked(kind + ":" + item.getInt("id"));
        int limit = Math.max(1, r.i("limit", PAGE)), from = (r.page(1) - 1) * limit;
        JSONArray out = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            boolean own = !cid.isEmpty() && list.get(i).getString("customer_id").equals(cid);
            if ((i >= from && i < from + limit) || own) out.put(scoreRow(list.get(i), i + 1, test, item));
        }
        return obj("success", true, "scores", out);
    }

    JSONObject scoreRow(JSONObject s, int rank, boolean test, JSONObject item) {
        JSONObject o = new JSONObject(s.toString()).put("rank", rank);
        return test ? o.put("test_id", item.getInt("id")).put("competition_id", item.getInt("competition"))
                : o.put("quiz_id", item.getInt("id")).put("quizcategory_id", item.getInt("category"));
    }

    // ---------------------------------------------------------------- news (jobs)

    Object newsList(Req r) {
        long since = (long) r.d("timestamp_sync");   // the newest date_added the app holds: a sync cursor
        int lang = r.i("language_id", 1);
        List<JSONObject> list = news.values().stream().filter(n -> n.optInt("language", 1) == lang && mod("news", n) > since)
                .sorted(Comparator.comparingLong(n -> mod("news", n))).collect(Collectors.toList());
        return obj("success", true, "news", rows(page(list, r.page(1), PAGE), this::newsRow));
    }

    JSONObject newsRow(JSONObject n) {
        return obj("news_id", n.getInt("id"), "title", n.getString("title"), "description", n.getString("description"),
                "comment", comments("news:" + n.getInt("id")).size(), "date_end", n.getString("date_end"),
                "date_published", n.getString("date_published"), "date_added", mod("news", n));
    }

    // ---------------------------------------------------------------- comments

    void thread(String listPath, String insertPath, String kind, String idKey, IntPredicate exists) {
        on(listPath, r -> obj("success", true, "comments", commentPage(kind + ":" + r.s(idKey), r.page(0))));
        on(insertPath, r -> {
            int id = r.i(idKey, -1);
            String text = r.s("comment"), cid = r.s("customer_id");
            if (!exists.test(id)) return obj("success", false, "error", "Nothing to comment on.");
            if (text.isEmpty()) return obj("success", false, "error", "Please enter comments.");
            if (blocked(cid)) return obj("success", false, "error", "You have been blocked by Admin for spamming.");
            JSONObject account = accounts.get(cid);
            String author = !r.s("author").isEmpty() ? r.s("author") : account != null && !account.optString("name").isEmpty() ? account.getString("name") : "Guest";
            threads.computeIfAbsent(kind + ":" + id, k -> new ArrayList<>()).add(obj("comment_id", nextComment++, "author", author,
                    "comment", text, "date_added", stamp(now()), "customer_id", cid, "title", r.s("title")));
            if (kind.equals("news")) modified.put("news:" + id, now());   // its comment count is part of the news list
            if (kind.equals("article")) {
                JSONObject a = articles.get(id);
                if (a.has("category")) change("QUIZ", a.getInt("category")); else change("ARTICLE", a.getInt("competition"));
            }
            return obj("success", true, "message", "Comment posted.", "comments", commentPage(kind + ":" + id, 1));
        });
    }

    List<JSONObject> comments(String thread) { return threads.getOrDefault(thread, List.of()); }

    /** Page 1 holds the newest comments; each page is in posting order. */
    JSONArray commentPage(String thread, int page) {
        List<JSONObject> all = comments(thread);
        int end = all.size() - (page - 1) * PAGE;
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, end - PAGE); i < end; i++) {
            JSONObject c = all.get(i);
            out.put(obj("comment_id", c.getInt("comment_id"), "author", c.getString("author"), "comment", c.getString("comment"),
                    "date_added", c.getString("date_added")));
        }
        return out;
    }

    Object reportAbuse(Req r) {
        int id = r.i("comment_id", 0);
        JSONObject c = threads.values().stream().flatMap(List::stream).filter(x -> x.getInt("comment_id") == id).findFirst().orElse(null);
        if (c == null) return obj("success", false, "error", "Comment not found.");
        reports.add(obj("comment_id", id, "customer_id", r.s("customer_id"), "comment_type", r.s("comment_type"),
                "author_id", c.getString("customer_id"), "date", stamp(now())));
        return obj("success", true, "message", "Report recorded.");
    }

    // ---------------------------------------------------------------- subscriptions

    Object addSubscription(Req r) {
        JSONObject plan = plans.get(r.i("subscription_id", 0));
        String cid = r.s("customer_id");
        if (plan == null) return obj("success", false, "error", "Unknown subscription.");
        if (!cid.matches("\\d+")) return obj("success", false, "error", "Sign in to subscribe.");
        if (!r.s("date_start").matches("\\d{4}-\\d{2}-\\d{2}")) return obj("success", false, "error", "date_start must be yyyy-MM-dd.");
        subscriptions.add(obj("subscription_id", plan.getInt("id"), "customer_id", Integer.parseInt(cid),
                "competition_id", r.i("competition_id", plan.getInt("competition")), "fee", r.d("fee"), "mode", r.s("mode"),
                "date_start", r.s("date_start"), "date_end", r.s("date_end"), "date_added", stamp(now())));
        return obj("success", true, "message", "Subscription added.");
    }

    // ---------------------------------------------------------------- helpers

    void on(String path, Handler h) { routes.put(path, h); }

    void change(String type, int id) { changes.put(type + ":" + id, now()); }

    long mod(String kind, JSONObject item) { return modified.getOrDefault(kind + ":" + item.getInt("id"), started); }

    void index(String key, Map<Integer, JSONObject> into) { list(seed, key).forEach(o -> into.put(o.getInt("id"), o)); }

    static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = o.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static <T> JSONArray rows(Collection<T> items, Function<T, JSONObject> row) {
        JSONArray out = new JSONArray();
        items.forEach(x -> out.put(row.apply(x)));
        return out;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static double avg(List<JSONObject> scores, String key) {
        return Math.round(scores.stream().mapToDouble(s -> s.getDouble(key)).average().orElse(0) * 100) / 100.0;
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    static String stamp(long seconds) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000)); }

    // ---------------------------------------------------------------- HTTP

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Matcher pdf = PAPER_FILE.matcher(path);
            if (pdf.matches() && papers.containsKey(Integer.parseInt(pdf.group(1)))) {
                send(ex, 200, "application/pdf", Files.readAllBytes(dir.resolve("paper.pdf")));
                return;
            }
            Matcher png = IMAGE_FILE.matcher(path);
            if (png.matches() && Files.exists(dir.resolve(png.group(1)))) {
                send(ex, 200, "image/png", Files.readAllBytes(dir.resolve(png.group(1))));
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Req r = new Req(host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            form(ex.getRequestURI().getRawQuery(), r.p);
            form(new String(ex.getRequestBody().readAllBytes(), UTF_8), r.p);
            Handler h = path.startsWith("/service/") ? routes.get(path.substring("/service/".length()) + "?opt=" + r.s("opt")) : null;
            if (h == null) {
                send(ex, 404, "application/json; charset=utf-8", obj("error", "No such endpoint: " + path + "?opt=" + r.s("opt")).toString().getBytes(UTF_8));
                return;
            }
            Object reply;
            synchronized (this) { reply = h.handle(r); }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", obj("error", String.valueOf(e)).toString().getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    static Path dataDir() {
        String source = System.getProperty("jdk.launcher.sourcefile");
        for (String d : new String[]{System.getenv("STUB_DIR"), source == null ? null : Path.of(source).toAbsolutePath().getParent().toString(), "stubs/server", "."})
            if (d != null && Files.exists(Path.of(d, "seed.json"))) return Path.of(d).toAbsolutePath();
        throw new IllegalStateException("seed.json not found: run from the project root or set STUB_DIR");
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : Objects.requireNonNullElse(System.getenv("STUB_PORT"), "8765"));
        StubServer stub = new StubServer(dataDir());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", stub::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        System.out.println("StubServer listening on http://127.0.0.1:" + port + "/ (data in " + stub.dir + ")");
    }
}
