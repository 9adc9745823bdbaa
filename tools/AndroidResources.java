// The build's Android step, run by exec-maven-plugin with the JDK source launcher (no Gradle, no Android SDK):
// unpacks the AARs (classes onto the class path), compiles their resources and the app's with Debian's aapt2
// against framework-res.apk (API 29), links them into R and the resource apk Robolectric loads, writes the
// libraries' R classes and Robolectric's test_config.properties.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResources {
    /**
     * Parsed key=value arguments, shared with abs, unpack and copyFixed, which read it only after
     * main has filled it; a repeated key keeps its last value.
     */
    static Map<String, String> arg = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            // The split is at the first '=', so a value may itself contain '='; an argument with
            // no '=' makes substring throw.
            arg.put(a.substring(0, i), a.substring(i + 1));
        }
        String aapt2 = arg.get("aapt2");
        Path framework = Paths.get(arg.get("framework"));
        // `command -v` exits nonzero when the shell cannot resolve the aapt2 name or path, so a
        // missing tool fails here rather than at the first compile.
        if (!Files.exists(framework) || run(List.of("sh", "-c", "command -v " + aapt2), null) != 0) {
            throw new IllegalStateException("aapt2 or " + framework + " missing: apt-get install -y aapt android-framework-res");
        }
        Path work = Paths.get(arg.get("work"));
        List<String> overlays = new ArrayList<>();
        Map<String, Path> libRtxt = new TreeMap<>();
        // Test AARs are unpacked with null overlays and rTxt map, so only their classes are
        // extracted, into the test class output; their resources are never compiled or linked.
        unpack(Paths.get(arg.get("testAars")), work, Paths.get(arg.get("testClasses")), null, null);
        unpack(Paths.get(arg.get("aars")), work, Paths.get(arg.get("classes")), overlays, libRtxt);
        Path flat = work.resolve("flat");
        Files.createDirectories(flat);
        Path appFlat = flat.resolve("app.flata");
        // The app's archive is rebuilt on every run, whereas a library archive is reused once it
        // exists.
        Files.deleteIfExists(appFlat);
        check(List.of(aapt2, "compile", "--dir", arg.get("res"), "-o", appFlat.toString()));
        // --output-text-symbols writes the R.txt that writeLibraryRs reads afterwards;
        // --stable-ids keeps assigned ids fixed from one build to the next.
        List<String> link = new ArrayList<>(List.of(aapt2, "link", "-o", arg.get("apk"), "-I", framework.toString(),
                "--manifest", arg.get("manifest"), "--auto-add-overlay", "--no-version-vectors",
                "--java", arg.get("gen"), "--output-text-symbols", work.resolve("R.txt").toString(),
                "--stable-ids", arg.get("stableIds")));
        if (Files.isDirectory(Paths.get(arg.get("assets")))) {
            link.addAll(List.of("-A", arg.get("assets")));
        }
        // With -R overlay semantics the last conflicting resource wins, so libraries (in file-name
        // order from unpack) come first and the app's resources last override them;
        // --auto-add-overlay lets overlays add resources the base lacks.
        for (String o : overlays) {
            link.addAll(List.of("-R", o));
        }
        link.addAll(List.of("-R", appFlat.toString()));
        check(link);
        // Must follow the link, because the final ids only exist in the R.txt it produces.
        writeLibraryRs(work.resolve("R.txt"), libRtxt, Paths.get(arg.get("gen")));
        Path config = Paths.get(arg.get("testConfig"), "com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Absolute paths keep the properties valid whatever directory the tests later run from.
        Files.writeString(config, "android_merged_manifest=" + abs("manifest") + "\nandroid_merged_resources=" + abs("res")
                + "\nandroid_merged_assets=" + abs("assets") + "\nandroid_resource_apk=" + abs("apk")
                + "\nandroid_custom_package=br.net.teltatix.vono_phone\n");
    }

    static String abs(String key) {
        return Paths.get(arg.get(key)).toAbsolutePath().toString();
    }

    static void deleteTree(Path p) throws IOException {
        if (Files.exists(p)) {
            try (Stream<Path> s = Files.walk(p)) {
                // Reverse path order puts children before their parents, for example "x/y/z"
                // before "x/y" before "x", so each directory is already empty when it is deleted.
                for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                    Files.delete(q);
                }
            }
        }
    }

    static void unpack(Path aars, Path work, Path classes, List<String> overlays, Map<String, Path> libRtxt) throws Exception {
        if (!Files.isDirectory(aars)) {
            return;
        }
        List<Path> files;
        try (Stream<Path> s = Files.list(aars)) {
            files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : files) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = work.resolve("aar").resolve(name);
            Path stamp = dir.resolve(".stamp");
            // An AAR is re-extracted only when its stamp is missing or older than the archive, so
            // an updated AAR replaces its whole unpacked directory.
            if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
                deleteTree(dir);
                unzip(aar, dir, n -> true);
                Files.writeString(stamp, "");
            }
            // The marker lives inside the class output, so cleaning that output makes the jars
            // extract again even when the unpacked AAR is current.
            Path marker = classes.resolve("META-INF/aar-classes/" + name);
            if (!Files.exists(marker)) {
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) {
                    jars.add(dir.resolve("classes.jar"));
                }
                if (Files.isDirectory(dir.resolve("libs"))) {
                    try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                        s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                    }
                }
                for (Path jar : jars) {
                    // Jars from all AARs merge into one directory and later files overwrite
                    // earlier ones; module descriptors, multi-release entries, manifests and
                    // signature files are left out.
                    unzip(jar, classes, n -> !n.equals("module-info.class") && !n.startsWith("META-INF/versions/")
                            && !n.equals("META-INF/MANIFEST.MF") && !n.matches("META-INF/[^/]*\\.(SF|RSA|DSA)"));
                }
                Files.createDirectories(marker.getParent());
                Files.writeString(marker, "");
            }
            // Stops here for test AARs and for libraries without resources, which therefore get no
            // overlay and no R class.
            if (overlays == null || !Files.isDirectory(dir.resolve("res"))) {
                continue;
            }
            Path flata = work.resolve("flat").resolve(name + ".flata");
            // Compiles only when the archive is absent; deleting the .flata is what forces a
            // library's resources to be recompiled.
            if (!Files.exists(flata)) {
                Path res = work.resolve("res").resolve(name);
                deleteTree(res);
                copyFixed(dir.resolve("res"), res);
                Files.createDirectories(flata.getParent());
                check(List.of(arg.get("aapt2"), "compile", "--dir", res.toString(), "-o", flata.toString()));
            }
            overlays.add(flata.toString());
            Path rtxt = dir.resolve("R.txt");
            // Only a non-empty R.txt counts; the package comes from the library manifest, the
            // first AAR in sorted order claiming a package keeps it, and the app's own package is
            // skipped because the link already generates that R.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find() && !libRtxt.containsKey(m.group(1)) && !m.group(1).equals("br.net.teltatix.vono_phone")) {
                    libRtxt.put(m.group(1), rtxt);
                }
            }
        }
    }

    /**
     * Captures a trailing API qualifier, for example 31 from "values-night-v31"; names without
     * one, like "drawable", do not match.
     */
    static final Pattern MAX_API = Pattern.compile(".*-v(\\d+)$");

    /** Copies a library's res/ with the fixes this aapt2 and the API 29 framework need. */
    static void copyFixed(Path from, Path to) throws IOException {
        // Resource directories qualified above this level, 29 unless given, are not copied, for
        // example "values-v31" is dropped while "values-v21" is kept.
        int maxApi = Integer.parseInt(arg.getOrDefault("maxApi", "29"));
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        List<Path> dirs;
        try (Stream<Path> s = Files.list(from)) {
            dirs = s.filter(Files::isDirectory).collect(Collectors.toList());
        }
        for (Path d : dirs) {
            Matcher q = MAX_API.matcher(d.getFileName().toString());
            if (q.matches() && Integer.parseInt(q.group(1)) > maxApi) {
                continue;
            }
            try (Stream<Path> s = Files.list(d)) {
                // Only files directly inside each type directory are copied; the target tree is
                // expected to be fresh, since Files.copy without REPLACE_EXISTING fails on an
                // existing file.
                for (Path f : s.collect(Collectors.toList())) {
                    Path t = to.resolve(d.getFileName().toString()).resolve(f.getFileName().toString());
                    Files.createDirectories(t.getParent());
                    Files.copy(f, t);
                    // Macro definitions are gathered from all values files first, so a reference
                    // in any file can use a macro defined in another.
                    if (d.getFileName().toString().startsWith("values")) {
                        Matcher m = macro.matcher(Files.readString(f));
                        while (m.find()) {
                            macros.put(m.group(1), m.group(2).strip());
                        }
                    }
                }
            }
        }
        try (Stream<Path> s = Files.walk(to)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = Files.readString(f);
                String fixed = macro.matcher(text).replaceAll("")
                        .replace("<attr name=\"android:lStar\"/>", "<attr format=\"float\" name=\"android_lStar\"/>");
                Matcher m;
                // Each pass replaces the first remaining @macro/ reference with its collected
                // value; an unknown name puts the text "null" in its place.
                while ((m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(fixed)).find()) {
                    fixed = fixed.substring(0, m.start()) + macros.get(m.group(1)) + fixed.substring(m.end());
                }
                // Unchanged files are not rewritten, leaving their timestamps intact.
                if (!fixed.equals(text)) {
                    Files.writeString(f, fixed);
                }
            }
        }
    }

    /** Writes each library's R class with its own symbols and the final ids of the app's link, as AGP does. */
    static void writeLibraryRs(Path finalRtxt, Map<String, Path> libs, Path gen) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String l : Files.readAllLines(finalRtxt)) {
            // Limit 4 keeps an array value such as "{ 0x7f010001, 0x7f010002 }" whole in the last
            // field; the key is type, class and name.
            String[] p = l.split(" ", 4);
            values.put(p[0] + " " + p[1] + " " + p[2], p[3]);
        }
        for (Map.Entry<String, Path> e : libs.entrySet()) {
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String l : Files.readAllLines(e.getValue())) {
                String[] p = l.split(" ", 4);
                // Lines with fewer than four fields cannot be matched and are skipped.
                if (p.length < 4) {
                    continue;
                }
                String v = values.get(p[0] + " " + p[1] + " " + p[2]);
                if (v == null) {
                    // A symbol absent from the final link gets 0, or an empty array for
                    // styleables, so the generated class still compiles.
                    v = p[0].equals("int[]") ? "{ }" : "0";
                }
                // For example "int drawable icon 0x7f080000" in the library file, with "int
                // drawable icon" bound to 0x7f080012 in the final file, becomes "public static int
                // icon = 0x7f080012;" inside class drawable.
                types.computeIfAbsent(p[1], k -> new StringBuilder())
                        .append("    public static ").append(p[0]).append(' ').append(p[2]).append(" = ").append(v).append(";\n");
            }
            StringBuilder java = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
                java.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            }
            Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, java.append("}\n"));
        }
    }

    interface NameFilter {
        boolean accept(String name);
    }

    static void unzip(Path zip, Path to, NameFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.accept(e.getName())) {
                    continue;
                }
                // Directory entries are skipped; parents are created for each file and an existing
                // file is overwritten.
                Path t = to.resolve(e.getName()).normalize();
                Files.createDirectories(t.getParent());
                Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static int run(List<String> cmd, Path log) throws Exception {
        // Standard error is merged into standard output and both go to this process's console; the
        // call blocks until the command exits and returns its exit code.
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        pb.redirectOutput(ProcessBuilder.Redirect.INHERIT);
        return pb.start().waitFor();
    }

    static void check(List<String> cmd) throws Exception {
        if (run(cmd, null) != 0) {
            // The message names the executable and its first argument, for example the aapt2 path
            // followed by "link".
            throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
        }
    }
}
