/*
 * Reads R.java line by line into a map of type to field name to int value, then walks res/ to
 * learn which of those names res/ defines and how each is spelled there, and finally writes
 * public.xml and ids.xml into the output directory. A resource gets a public entry only when both
 * R.java and res/ know it, while every id in R.java is declared and made public. Types keep
 * R.java's order and names within a type are sorted, so the same input gives the same files.
 */
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: writes public.xml (and the id declarations) from R.java, so that the ids aapt gives
 * the resources that res/ defines equal the values R.java holds.
 * Usage: java build/PublicXml.java R.java resDir outValuesDir
 */
public class PublicXml {
    static final Pattern CLASS = Pattern.compile("static final class (\\w+)");
    static final Pattern FIELD = Pattern.compile("static final int (\\w+)\\s*=\\s*(\\w+);");
    static final Pattern VALUE = Pattern.compile(
            "<(string-array|integer-array|string|color|dimen|style|attr|bool|integer|array|item|drawable|plurals)\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>");
    static final Pattern TYPE = Pattern.compile("type=\"(\\w+)\"");

    public static void main(String[] args) throws IOException {
        // The LinkedHashMap keeps the nested classes in R.java's order, and each per-type TreeMap
        // sorts the field names.
        Map<String, Map<String, Integer>> r = new LinkedHashMap<>();
        String type = null;
        // A field line counts only after a class line has set type, so a field before any class is
        // skipped. Int array fields such as styleables never match FIELD, because "int[]" has no
        // space right after int.
        for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            Matcher c = CLASS.matcher(line);
            if (c.find()) {
                type = c.group(1);
                r.put(type, new TreeMap<>());
                continue;
            }
            Matcher f = FIELD.matcher(line);
            if (f.find() && type != null) {
                // Integer.decode reads hex as well as decimal: "0x7f070000" gives 2131165184,
                // which the %08x format below prints back as 0x7f070000.
                r.get(type).put(f.group(1), Integer.decode(f.group(2)));
            }
        }
        // type -> R name -> name as res/ spells it
        Map<String, Map<String, String>> defined = new TreeMap<>();
        Path res = Paths.get(args[1]);
        if (Files.isDirectory(res)) {
            try (Stream<Path> files = Files.walk(res)) {
                // The stream is turned into an Iterable so the loop body can throw the IOException
                // of readAllBytes, which a lambda passed to forEach could not.
                for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    String dir = p.getParent().getFileName().toString();
                    // Everything after the first dash is dropped, so values-v21 counts as values
                    // and drawable-hdpi as drawable.
                    String dirType = dir.split("-")[0];
                    if (dirType.equals("values")) {
                        String xml = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
                        Matcher m = VALUE.matcher(xml);
                        while (m.find()) {
                            String t = m.group(1);
                            // string-array and integer-array are both filed under array, the type
                            // name R.java uses for them.
                            if (t.endsWith("-array")) {
                                t = "array";
                            } else if (t.equals("item")) {
                                // An item is kept only if a type attribute appears before or after
                                // its name; items without one, such as the entries inside a style,
                                // are skipped.
                                Matcher tm = TYPE.matcher(m.group(2) + m.group(4));
                                if (!tm.find()) {
                                    continue;
                                }
                                t = tm.group(1);
                            }
                            define(defined, t, m.group(3));
                        }
                    } else {
                        String name = p.getFileName().toString();
                        // The name stops at the first dot, so icon.9.png defines the drawable
                        // icon.
                        define(defined, dirType, name.substring(0, name.indexOf('.')));
                    }
                }
            }
        }
        Path out = Paths.get(args[2]);
        Files.createDirectories(out);
        try (PrintWriter pub = new PrintWriter(Files.newBufferedWriter(out.resolve("public.xml")));
             PrintWriter ids = new PrintWriter(Files.newBufferedWriter(out.resolve("ids.xml")))) {
            pub.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>");
            ids.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>");
            for (Map.Entry<String, Map<String, Integer>> t : r.entrySet()) {
                // A type that res/ defines nothing for yields no public entries, except ids.
                Map<String, String> names = defined.getOrDefault(t.getKey(), new TreeMap<>());
                for (Map.Entry<String, Integer> e : t.getValue().entrySet()) {
                    String name = names.get(e.getKey());
                    // Ids come from R.java alone, because the declaration written to ids.xml is
                    // itself what defines them for aapt.
                    if (t.getKey().equals("id")) {
                        ids.printf("  <item type=\"id\" name=\"%s\"/>%n", e.getKey());
                        name = e.getKey();
                    }
                    if (name != null) {
                        pub.printf("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", t.getKey(), name, e.getValue());
                    }
                }
            }
            pub.println("</resources>");
            ids.println("</resources>");
        }
    }

    static void define(Map<String, Map<String, String>> defined, String type, String name) {
        // R.java spells a dot in a resource name as an underscore, so a style Theme.App is found
        // under Theme_App and written back with its dot.
        defined.computeIfAbsent(type, k -> new TreeMap<>()).put(name.replace('.', '_'), name);
    }
}
