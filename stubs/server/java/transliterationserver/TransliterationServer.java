/*
 * Test stand-in for the online transliteration server that NotePadActivity.updateSuggestions and
 * MyNotesActivity.fetchSuggestions query (GET ?ime=transliteration_en_<code>&text=<latin>&num=<n>),
 * answering with ICU4J transliterations. Test source only; not shipped in the app.
 */
package transliterationserver;

import com.ibm.icu.text.Transliterator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Answers ["SUCCESS",[[text,[candidate,...],[],{}]]], the shape the SuggestionTasks read, for a
 * known language code, else HTTP 400, which the app shows as "Turn on the internet".
 */
public class TransliterationServer {

    /** Common romanisation to the ISO 15919 style that ICU's Latin-Indic transliterators read. */
    private static final String LONG = "aa>ā;ee>ī;ii>ī;oo>ū;uu>ū;";
    private static final String INDIC = LONG + "ksh>kṣ;sh>ś;chh>ch;ch>c;zh>ḻ;w>v;z>j;f>ph;q>k;x>kṣ;n}[kg]>ṅ;";
    private static final String NORTH = INDIC + "e>ē;o>ō;", HINDI = NORTH + "i}$>ī;";
    private static final String ARABIC = LONG + "sh>sẖ;kh>kẖ;gh>gẖ;th>tẖ;dh>dẖ;ch>cẖ;v>w;^{([aeiou])>ạ$1;a}$>ā;";
    /** Unpointed spelling: vowels become matres lectionis or drop. */
    private static final String HEBREW = "sh>ş;ch>ẖ;kh>ẖ;ts>ẕ;tz>ẕ;t>ţ;v>b;^{[ae]>ʼ;^{i>ʼy;^{[ou]>ʼw;"
            + "[ae]}$>h;[ae]>;i>y;[ou]>w;";
    private static final String RUSSIAN = "shch>ŝ;sch>ŝ;sh>š;ch>č;zh>ž;kh>h;ts>c;ya>â;yu>û;yo>ë;"
            + "^{e>é;''>ʹ;[aeiouyâûë]{y>j;";
    private static final String SERBIAN = "dž>d\u0302;dj>đ;lj>l\u0302;nj>n\u0302;sh>š;ch>č;zh>ž;j>ǰ;";
    /** ICU4J has no Latin-Sinhala: consonants get a virama, which a following vowel replaces. */
    private static final String SINHALA = "kh>ඛ්;k>ක්;gh>ඝ්;g>ග්;ṅ>ං;ch>ඡ්;c>ච්;j>ජ්;ñ>ඤ්;"
            + "ṭ>ට්;ḍ>ඩ්;ṇ>ණ්;th>ත්;t>ට්;dh>ධ්;d>ද්;n>න්;ph>ෆ්;p>ප්;bh>භ්;b>බ්;m>ම්;"
            + "y>ය්;r>ර්;l>ල්;ḷ>ළ්;v>ව්;ś>ශ්;ṣ>ෂ්;s>ස්;h>හ්;ae>ඇ;āe>ඈ;ai>ඓ;au>ඖ;a>අ;ā>ආ;i>ඉ;ī>ඊ;"
            + "u>උ;ū>ඌ;e>එ;ē>ඒ;o>ඔ;ō>ඕ;::Null;්අ>;්ආ>ා;්ඇ>ැ;්ඈ>ෑ;්ඉ>ි;්ඊ>ී;්උ>ු;්ඌ>ූ;්එ>ෙ;"
            + "්ඒ>ේ;්ඓ>ෛ;්ඔ>ො;්ඕ>ෝ;්ඖ>ෞ;";
    private static final String NSWAP = "aā iī uū tṭ dḍ nṇ sśṣ";
    private static final String SSWAP = "aā iī uū eē oō tṭ dḍ nṇ lḷ", ASWAP = "aā iī uū sṣ tṭ dḍ hḥ zẓ kq";

    /**
     * Code to {premap rules, transliterator ID or rules, swap groups, flags, optional second ID}.
     * Flags: v drops a final virama, n spells an anusvara before a consonant as nasal plus virama,
     * c uses chillus, h strips Arabic vowel marks, u uses Urdu letters, q strips Hebrew points, k
     * keeps upper case (SERA).
     */
    private static final Map<String, String[]> LANGS = new HashMap<>();

    static {
        put("hi mr ne", HINDI, "Latin-Devanagari", NSWAP, "v");
        put("bn", NORTH, "Latin-Bengali", NSWAP, "v");
        put("pa", HINDI, "Latin-Gurmukhi", NSWAP, "v");
        put("gu", HINDI, "Latin-Gujarati", NSWAP, "v");
        put("ta", INDIC + "n}[cj]>ñ;[:L:]{n}[td]>n;[:L:]{n>ṉ;", "Latin-Tamil",
                "aā iī uū eē oō tṭ dḍ nṇṉ lḷḻ rṟ", "n");
        put("te", INDIC, "Latin-Telugu", SSWAP, "");
        put("kn", INDIC, "Latin-Kannada", SSWAP, "");
        put("ml", INDIC, "Latin-Malayalam", SSWAP, "nc");
        put("si", INDIC, SINHALA, "aā iī uū eē oō nṇ lḷ dḍ", "");
        put("ar", ARABIC, "Latin-Arabic", ASWAP, "h");
        put("ur", ARABIC, "Latin-Arabic", ASWAP, "hu");
        put("iw", HEBREW, "Latin-Hebrew", "ţt kq hẖ sş bv", "q");
        put("ru", RUSSIAN, "Latin-Cyrillic", "eé yj", "");
        put("sr", SERBIAN, "Latin-Cyrillic", "cčć sš zž dđ", "");
        put("am", "::Null;", "Latin-Ethiopic/SERA", "eE sS tT cC hH", "k", "Latin-Ethiopic");
    }

    private static void put(String codes, String... spec) {
        for (String code : codes.split(" ")) LANGS.put(code, spec);
    }

    private static final Map<String, Transliterator> CACHE = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/inputtools/request");
    }

    /** Starts it on 127.0.0.1 (port 0: any free port); stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", TransliterationServer::handle);
        // Daemon threads: a stopped server never keeps the JVM alive.
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            int status = 400;
            String body = "[\"ERROR\"]";
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            try {
                for (String pair : raw == null ? new String[0] : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
                String ime = query.getOrDefault("ime", "");
                String[] lang = ime.startsWith("transliteration_en_") ? LANGS.get(ime.substring(19)) : null;
                if (lang != null && "GET".equals(exchange.getRequestMethod())) {
                    String text = query.getOrDefault("text", "");
                    int num = Math.max(1, Integer.parseInt(query.getOrDefault("num", "10")));
                    StringJoiner list = new StringJoiner(",", "[", "]");
                    for (String c : candidates(text, lang, num)) {
                        list.add(json(c));
                    }
                    status = 200;
                    body = "[\"SUCCESS\",[[" + json(text) + "," + list + ",[],{}]]]";
                }
            } catch (IllegalArgumentException e) {
                // A malformed %-escape or num: a bad request.
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
    }

    /** Up to num distinct candidates, the main transliteration first. */
    static List<String> candidates(String text, String[] lang, int num) {
        // Candidates come from fixed ICU rules plus swap variants, so their order and spelling
        // need not match those of the online service the app normally queries.
        String flags = lang[3];
        StringJoiner words = new StringJoiner(" ");
        for (String w : (flags.contains("k") ? text : text.toLowerCase(Locale.ROOT)).trim().split("\\s+")) {
            // Word by word, so ^ and $ in premap rules mark word edges.
            words.add(run(get(lang[0]), w));
        }
        String main = words.toString();
        String raw = run(get(lang[1]), main);
        Set<String> out = new LinkedHashSet<>();
        out.add(post(raw, flags));
        if (flags.matches(".*[vh].*")) {
            out.add(post(raw, flags.replaceAll("[vh]", ""))); // keeps final virama, vowel marks
        }
        if (lang.length > 4) {
            out.add(clean(run(get(lang[4]), text)));
        }
        for (String v : variants(main, lang[2])) {
            out.add(post(run(get(lang[1]), v), flags));
        }
        // Variants that are empty or keep Latin letters or marks are dropped.
        String first = out.iterator().next();
        out.removeIf(c -> c != first && c.matches("|(?s).*[\\p{IsLatin}\\u0300-\\u036F].*"));
        return new ArrayList<>(out).subList(0, Math.min(num, out.size()));
    }

    /** Premapped text with one, then two, letters exchanged within their swap group. */
    private static List<String> variants(String s, String swaps) {
        List<String> list = new ArrayList<>(List.of(s));
        List<Integer> from = new ArrayList<>(List.of(0));
        for (int k = 0; k < list.size() && list.size() < 60; k++) {
            String v = list.get(k);
            for (int i = from.get(k); i < v.length(); i++) {
                char ch = v.charAt(i);
                boolean start = i == 0 || v.charAt(i - 1) == ' ';
                for (String group : swaps.split(" ")) {
                    if (group.indexOf(ch) < 0) continue;
                    for (char alt : group.toCharArray()) {
                        // No word starts with these letters.
                        if (alt != ch && !(start && "ṇṉḷḻṟ".indexOf(alt) >= 0)) {
                            list.add(v.substring(0, i) + alt + v.substring(i + 1));
                            from.add(i + 1);
                        }
                    }
                }
            }
        }
        return list.subList(1, list.size());
    }

    private static String post(String s, String flags) {
        if (flags.contains("v")) {
            s = s.replaceAll("[\\u094D\\u09CD\\u0A4D\\u0ACD](?=\\s|$)", "");
        }
        if (flags.contains("n")) {
            // ICU makes a nasal before a consonant an anusvara; Tamil and Malayalam spell it out.
            StringBuilder b = new StringBuilder(s);
            for (int i = 0; i + 1 < b.length(); i++) {
                int base = b.charAt(i) & 0xFF80, next = b.charAt(i + 1) - base;
                if (b.charAt(i) - base == 2 && base >= 0x0B80 && next >= 0x15 && next <= 0x39) {
                    int nasal = next < 0x29 ? 0x19 + (next - 0x15) / 5 * 5
                            : next > 0x29 && next < 0x2F ? 0x2E : base == 0x0B80 ? 0x29 : 0x28;
                    b.replace(i, i + 1, "" + (char) (base + nasal) + (char) (base + 0x4D));
                }
            }
            s = b.toString();
        }
        for (String p : flags.contains("c") ? new String[]{"മം", "നൻ", "ലൽ", "രർ", "ളൾ"} : new String[0]) {
            s = s.replaceAll(p.charAt(0) + "\u0D4D(?=\\s|$)", p.substring(1));
        }
        if (flags.contains("h")) {
            s = s.replaceAll("[\\u064B-\\u0652]", "");
        }
        if (flags.contains("u")) {
            s = s.replace('ك', 'ک').replace('ي', 'ی').replace('ه', 'ہ');
        }
        if (flags.contains("q")) {
            s = s.replaceAll("[\\u0591-\\u05C7]", "");
        }
        return clean(s);
    }

    /** The app drops brackets and quotes from the list and splits it on commas. */
    private static String clean(String s) {
        return s.replaceAll("[,\\[\\]\"\\\\]", "").trim();
    }

    private static Transliterator get(String idOrRules) {
        return CACHE.computeIfAbsent(idOrRules, k -> k.contains(";")
                ? Transliterator.createFromRules("rules", k, Transliterator.FORWARD)
                : Transliterator.getInstance(k));
    }

    private static String run(Transliterator t, String s) {
        synchronized (t) {
            return t.transliterate(s);
        }
    }

    private static String json(String s) {
        return "\"" + s.replaceAll("\\p{Cntrl}", "").replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
