/*
 * Runs as one sequence in main, with the helpers sharing the static target and aarDir set at its
 * start and the frameworkAttrs cache filled on first use. Every AAR is unpacked and its res fixed
 * in place before anything is compiled. The app's res is copied to aar/app-res, fixed the same way
 * and given licenses.xml, and assets are merged. Each library's res is compiled once and cached as
 * a zip, while the app's is compiled every run. aapt2 link then makes the resource APK, the app's
 * R.java and R.txt, and writeLibraryRs builds each library's R from that R.txt. The aapt2 and aapt
 * tools must be on the PATH.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven in generate-sources (JDK only, single-file launch):
 * unpacks the AARs that Maven lists, puts their classes on the class paths, rewrites the
 * constructs of their res/ that Debian's aapt2 (Android 10) refuses, runs aapt2 to make
 * R.java and resources.ap_, writes each library's R from its R.txt with the app's values,
 * writes Robolectric's test_config.properties, and gives the app the string
 * open_source_licenses: each shipped library's name, licence and licence URL from its POM.
 *
 * args: target-dir framework-res.apk local-maven-repository
 */
public class AarPrep {
    /**
     * Both are set at the start of main and read by unpack, so main must set them before any
     * helper runs.
     */
    static Path target, aarDir;
    /**
     * Attribute names from the framework dump; null until frameworkAttrs first runs, and reset to
     * null when the dump fails.
     */
    static Set<String> frameworkAttrs;

    public static void main(String[] args) throws Exception {
        target = Paths.get(args[0]).toAbsolutePath();
        Path frameworkRes = Paths.get(args[1]);
        aarDir = target.resolve("aar");
        Path base = target.getParent();
        // Missing or blank list files give empty lists, so a module without AARs still gets its
        // app resources built.
        List<Path> mainAars = list(aarDir.resolve("main.txt"));
        List<Path> testAars = list(aarDir.resolve("test.txt"));

        List<Path> resDirs = new ArrayList<>();
        List<Path> assetDirs = new ArrayList<>();
        List<Path> libs = new ArrayList<>();
        for (Path aar : mainAars) {
            // Main AARs put their classes in target/classes and contribute res and assets; test
            // AARs only add classes to test-classes.
            Path dir = unpack(aar, "main", target.resolve("classes"));
            libs.add(dir);
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
            if (Files.isDirectory(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets"));
        }
        for (Path aar : testAars) unpack(aar, "test", target.resolve("test-classes"));

        // app resources go through the same fix pass
        Path appRes = aarDir.resolve("app-res");
        // Rebuilt from src/main/res on every run, so the fixes are applied to a fresh copy and the
        // sources are never rewritten.
        deleteTree(appRes);
        Path srcRes = base.resolve("src/main/res");
        if (Files.isDirectory(srcRes)) copyTree(srcRes, appRes);
        else Files.createDirectories(appRes);
        fixRes(appRes);
        // Written after fixRes, so the fix pass never touches its escaped text, and before the
        // app's compile below, so the string ends up in the resources.
        writeLicenses(list(aarDir.resolve("shipped.txt")), Paths.get(args[2]), appRes.resolve("values/licenses.xml"));

        Path assets = aarDir.resolve("assets");
        deleteTree(assets);
        Files.createDirectories(assets);
        // Library assets are copied first and the app's last; copyTree replaces existing files, so
        // an app asset wins over a library one with the same path, and among libraries the later
        // one in the list wins.
        for (Path a : assetDirs) copyTree(a, assets);
        if (Files.isDirectory(base.resolve("src/main/assets"))) copyTree(base.resolve("src/main/assets"), assets);

        Path rDir = target.resolve("generated-sources/r");
        // Cleared so that R classes of libraries no longer listed do not linger.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // aapt2: libraries as overlays, later ones overriding earlier ones, so the app comes last
        // and the first library in Maven's order comes just before it.
        Path compiled = aarDir.resolve("compiled");
        Files.createDirectories(compiled);
        List<String> overlays = new ArrayList<>();
        for (Path r : resDirs) {
            Path zip = compiled.resolve(r.getParent().getFileName() + ".zip");
            // The zip is named after the unpacked directory and reused whenever it exists, so a
            // library's res is compiled once across builds.
            if (!Files.exists(zip)) run(List.of("aapt2", "compile", "--dir", r.toString(), "-o", zip.toString()));
            // Prepending reverses Maven's order: for resDirs A, B, C the overlays become C, B, A,
            // and the app is appended to give C, B, A, app, so A overrides B and C and the app
            // overrides all.
            overlays.add(0, zip.toString());
        }
        Path appZip = compiled.resolve("app.zip");
        // The app's res can change between builds, so its zip is always rebuilt.
        Files.deleteIfExists(appZip);
        run(List.of("aapt2", "compile", "--dir", appRes.toString(), "-o", appZip.toString()));
        overlays.add(appZip.toString());
        // --auto-add-overlay lets overlays add new resources instead of only overriding existing
        // ones.
        List<String> cmd = new ArrayList<>(List.of("aapt2", "link", "--auto-add-overlay",
                "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(), "-A", assets.toString(),
                "-I", frameworkRes.toString(), "--java", rDir.toString(),
                "--output-text-symbols", aarDir.resolve("R.txt").toString(), "-o", target.resolve("resources.ap_").toString()));
        for (String o : overlays) { cmd.add("-R"); cmd.add(o); }
        run(cmd);

        // Must follow the link, which writes the R.txt it reads.
        writeLibraryRs(libs, aarDir.resolve("R.txt"), rDir);

        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // Points the tests at the source manifest and the linked resources.ap_ by absolute path.
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n");
    }

    /** Runs an aapt2 step, printing what it says but its warnings; fails the build when it fails. */
    static void run(List<String> cmd) throws IOException, InterruptedException {
        // Merging stderr into stdout and reading all of it before waitFor keeps the child from
        // blocking on a full second pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        for (String line : out.split("\n"))
            if (!line.isBlank() && !line.contains("warn:")) System.out.println(line);
        // The message names only the first two words of the command, for example aapt2 link.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt2 failed: " + String.join(" ", cmd.subList(0, 2)));
    }

    static List<Path> list(Path file) throws IOException {
        if (!Files.exists(file)) return List.of();
        String s = Files.readString(file).trim();
        if (s.isEmpty()) return List.of();
        // Entries are split on the platform path separator, so on Linux "/r/a.aar:/r/b.aar" gives
        // two paths.
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    /**
     * Writes the string open_source_licenses: for each library (jar or AAR in the local Maven
     * repository repo), its POM's name and coordinates, then each licence's name and URL, taken from the
     * POM or, where it names none, from its nearest parent POM that does.
     */
    static void writeLicenses(List<Path> artifacts, Path repo, Path out) throws Exception {
        javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        StringBuilder text = new StringBuilder();
        for (Path a : artifacts) {
            // Relies on the layout group/artifact/version/file: for
            // repo/org/example/lib/1.2/lib-1.2.aar the version is 1.2, the artifactId lib, the
            // groupId org.example and the POM lib-1.2.pom in the same directory.
            Path versionDir = a.getParent();
            String version = versionDir.getFileName().toString();
            String artifactId = versionDir.getParent().getFileName().toString();
            Path pom = versionDir.resolve(artifactId + "-" + version + ".pom");
            String groupId = repo.relativize(versionDir.getParent().getParent()).toString().replace(File.separatorChar, '.');
            org.w3c.dom.Element project = f.newDocumentBuilder().parse(pom.toFile()).getDocumentElement();
            String name = child(project, "name");
            text.append(name.isEmpty() ? artifactId : name).append(" (").append(groupId).append(':')
                    .append(artifactId).append(':').append(version).append(")\n");
            org.w3c.dom.Element p = project;
            // Climbs the parent chain while the current POM has no licenses element. It stops at a
            // parent missing from the local repository, leaving p at the last POM read, which then
            // yields the no-licence line.
            while (child(p, "licenses").isEmpty() && !child(p, "parent").isEmpty()) {
                org.w3c.dom.Element parent = (org.w3c.dom.Element) p.getElementsByTagName("parent").item(0);
                Path parentPom = repo.resolve(child(parent, "groupId").replace('.', '/')).resolve(child(parent, "artifactId"))
                        .resolve(child(parent, "version")).resolve(child(parent, "artifactId") + "-" + child(parent, "version") + ".pom");
                if (!Files.exists(parentPom)) break;
                p = f.newDocumentBuilder().parse(parentPom.toFile()).getDocumentElement();
            }
            // getElementsByTagName searches all descendants, so every license element of that POM
            // gives one name and URL pair.
            org.w3c.dom.NodeList licenses = p.getElementsByTagName("license");
            if (licenses.getLength() == 0) text.append("(no licence named in its POM)\n");
            for (int i = 0; i < licenses.getLength(); i++) {
                org.w3c.dom.Element l = (org.w3c.dom.Element) licenses.item(i);
                text.append(child(l, "name")).append('\n').append(child(l, "url")).append('\n');
            }
            // A blank line separates libraries; the final trim drops the last one.
            text.append('\n');
        }
        // XML entities are replaced first, then Android string escapes, with backslash doubled
        // before any other escape adds one. Quotes, apostrophes, @ and ? are escaped so aapt2
        // keeps them as text, and newlines become the two characters \n; for example A & B's
        // becomes A &amp; B\'s.
        String escaped = text.toString().trim().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("@", "\\@").replace("?", "\\?")
                .replace("\n", "\\n");
        Files.createDirectories(out.getParent());
        // formatted="false" stops aapt2 from treating a % in licence text as a format specifier.
        Files.writeString(out, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n    <string name=\"open_source_licenses\" formatted=\"false\">"
                + escaped + "</string>\n</resources>\n");
    }

    /** The text of an element's first direct child with that tag, trimmed; "" if none. */
    static String child(org.w3c.dom.Element e, String tag) {
        // Only direct children count, so a name nested under developers or organization is not
        // taken for the project's name.
        for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof org.w3c.dom.Element && n.getNodeName().equals(tag)) return n.getTextContent().trim();
        }
        return "";
    }

    /** Unzips an AAR once (stamped), fixes its res and extracts its classes into classesDir. */
    static Path unpack(Path aar, String scope, Path classesDir) throws IOException {
        String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
        Path dir = aarDir.resolve(scope).resolve(name);
        Path stamp = dir.resolve(".unpacked");
        // The stamp is written last, so an unpack cut short is noticed on the next run and redone
        // from scratch.
        if (!Files.exists(stamp)) {
            deleteTree(dir);
            unzip(aar, dir, null);
            // Fixing once here, at unpack time, is what lets main reuse the compiled zips later.
            if (Files.isDirectory(dir.resolve("res"))) fixRes(dir.resolve("res"));
            Files.writeString(stamp, "");
        }
        Path list = dir.resolve(".classes.lst");
        // Classes are extracted again when the list is missing or any listed entry is gone from
        // classesDir; an empty list passes, since allMatch over no elements is true.
        boolean present = Files.exists(list) && Files.readAllLines(list).stream()
                .allMatch(c -> Files.exists(classesDir.resolve(c)));
        if (!present) {
            List<String> names = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classesDir, names);
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    for (Path jar : s.filter(f -> f.toString().endsWith(".jar")).collect(Collectors.toList()))
                        unzip(jar, classesDir, names);
                }
            Files.write(list, names);
        }
        return dir;
    }

    static void unzip(Path zip, Path to, List<String> names) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // Jar manifests and module-info classes are skipped, and directory entries are
                // covered by createDirectories below.
                if (e.isDirectory() || n.startsWith("META-INF/MANIFEST") || n.endsWith("module-info.class")) continue;
                Path out = to.resolve(n).normalize();
                // An entry whose normalised path leaves the target, such as ../x, is skipped.
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                // Later archives overwrite same-named entries from earlier ones.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                if (names != null) names.add(n);
            }
        }
    }

    // ---- fixes for Debian's aapt2 (Android 10 tools) ----

    static final Pattern VERSIONED = Pattern.compile(".*-v(\\d+)(-.*)?$");
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
    /**
     * Group 1 is the tag up to the name, with an optional format before it; group 2 is an optional
     * format after it.
     */
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("(<attr\\s+(?:format=\"[^\"]*\"\\s+)?name=\"android:[^\"]+\")(\\s+format=\"[^\"]*\")?");

    static void fixRes(Path res) throws IOException {
        List<Path> folders;
        try (Stream<Path> s = Files.list(res)) { folders = s.filter(Files::isDirectory).collect(Collectors.toList()); }
        Map<String, String> macros = new HashMap<>();
        for (Path folder : folders) {
            Matcher m = VERSIONED.matcher(folder.getFileName().toString());
            // Folders for API levels above 29 are deleted, so values-v29 stays and layout-v30
            // goes.
            if (m.matches() && Integer.parseInt(m.group(1)) > 29) { deleteTree(folder); continue; }
            if (!folder.getFileName().toString().startsWith("values")) continue;
            // Macros are gathered from every values folder before any file is rewritten, so a
            // layout can use one defined in any values file of this res tree.
            for (Path f : xmlFiles(folder)) {
                Matcher mm = MACRO.matcher(Files.readString(f));
                while (mm.find()) macros.put(mm.group(1), mm.group(2).trim());
            }
        }
        for (Path folder : folders) {
            // The folder list was taken before the deletions above, so deleted folders are skipped
            // here.
            if (!Files.isDirectory(folder)) continue;
            boolean values = folder.getFileName().toString().startsWith("values");
            for (Path f : xmlFiles(folder)) {
                String s = Files.readString(f), o = s;
                // Definitions are stripped and references inlined only when this tree defines a
                // macro; otherwise @macro/ references are left as they are.
                if (!macros.isEmpty()) s = inlineMacros(MACRO.matcher(s).replaceAll(""), macros);
                if (values) {
                    s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    s = s.replaceAll("<id name=\"([^\"]+)\"></id>", "<item type=\"id\" name=\"$1\"/>");
                    // Percent dimensions become typed items, e.g. <dimen name="w">50%</dimen>
                    // becomes <item name="w" type="dimen">50%</item>.
                    s = s.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
                    // The lStar declaration is replaced by a local float attr named android_lStar.
                    s = s.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
                    s = fixAndroidAttrs(s);
                } else {
                    // Outside values, plain @id/ references become @+id/, so the id is created
                    // where it is used.
                    s = s.replace("\"@id/", "\"@+id/");
                }
                // Files are written only when something changed.
                if (!s.equals(o)) Files.writeString(f, s);
            }
        }
    }

    /** Drops formats given to framework attrs, and items/attrs that API 29's framework lacks. */
    static String fixAndroidAttrs(String s) throws IOException {
        Matcher m = ANDROID_ATTR_FORMAT.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1).replaceAll("format=\"[^\"]*\"\\s+", "")));
        m.appendTail(sb);
        s = sb.toString();
        Set<String> known = frameworkAttrs();
        // Style items naming a framework attr missing from the dump are removed together with
        // their leading whitespace; names containing digits do not match and are kept.
        Matcher item = Pattern.compile("\\s*<item name=\"android:([A-Za-z_]+)\">[^<]*</item>").matcher(s);
        sb = new StringBuilder();
        while (item.find()) item.appendReplacement(sb, known.contains(item.group(1)) ? Matcher.quoteReplacement(item.group()) : "");
        item.appendTail(sb);
        // Bare references to framework attrs missing from the dump are removed the same way.
        Matcher attr = Pattern.compile("\\s*<attr name=\"android:([A-Za-z_]+)\"\\s*/>").matcher(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        while (attr.find()) attr.appendReplacement(sb2, known.contains(attr.group(1)) ? Matcher.quoteReplacement(attr.group()) : "");
        attr.appendTail(sb2);
        return sb2.toString();
    }

    static Set<String> frameworkAttrs() throws IOException {
        if (frameworkAttrs != null) return frameworkAttrs;
        frameworkAttrs = new HashSet<>();
        try {
            // Uses aapt rather than aapt2, with the framework APK taken from the system property
            // framework or else the default path.
            Process p = new ProcessBuilder("aapt", "dump", "resources", System.getProperty("framework", "/usr/share/android-framework-res/framework-res.apk"))
                    .redirectErrorStream(true).start();
            Matcher m = Pattern.compile("android:attr/([A-Za-z_]+)").matcher(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) frameworkAttrs.add(m.group(1));
            // A failed dump clears the cache before throwing, and the IOException stops the build.
            if (p.waitFor() != 0) { frameworkAttrs = null; throw new IOException("aapt dump resources failed"); }
        } catch (InterruptedException e) { throw new IOException(e); }
        return frameworkAttrs;
    }

    static String inlineMacros(String s, Map<String, String> macros) {
        // Runs up to 10 rounds, so a macro whose body refers to another macro is resolved. Unknown
        // names stay in place, and the loop ends when no @macro/ remains or after round 10.
        for (int i = 0; i < 10 && s.contains("@macro/"); i++) {
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            m.appendTail(sb);
            s = sb.toString();
        }
        return s;
    }

    // ---- library R classes ----

    static void writeLibraryRs(List<Path> libs, Path appRTxt, Path rDir) throws IOException {
        Map<String, String> values = new HashMap<>();
        // R.txt lines are type, class, name and value; splitting into at most 4 parts keeps a
        // styleable's { ... } value whole, and the key is class plus name, for example string
        // app_name.
        for (String line : Files.readAllLines(appRTxt)) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) values.put(p[1] + " " + p[2], p[3]);
        }
        // Seeded with one package name, so no R is written for it, and an AAR whose manifest
        // declares it is skipped.
        Set<String> done = new HashSet<>(List.of("com.brivetro.ticketn"));
        for (Path lib : libs) {
            Path rTxt = lib.resolve("R.txt");
            if (!Files.exists(rTxt) || Files.size(rTxt) == 0) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(lib.resolve("AndroidManifest.xml")));
            // Each package gets one R, from the first library in Maven's order that declares it.
            if (!m.find() || !done.add(m.group(1))) continue;
            String pkg = m.group(1);
            // TreeMap sorts the nested classes by resource type.
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : Files.readAllLines(rTxt)) {
                String[] p = line.split(" ", 4);
                if (p.length < 4) continue;
                String v = values.get(p[1] + " " + p[2]);
                // Entries missing from the app's table get 0, or an empty array for int[].
                if (v == null) v = p[0].equals("int[]") ? "{ }" : "0";
                types.computeIfAbsent(p[1], k -> new StringBuilder())
                        .append("    public static ").append(p[0]).append(' ').append(p[2]).append(" = ")
                        .append(p[0].equals("int[]") ? "new int[] " : "").append(v).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            types.forEach((t, body) -> src.append("  public static final class ").append(t).append(" {\n").append(body).append("  }\n"));
            src.append("}\n");
            Path out = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, src);
        }
    }

    // ---- files ----

    static List<Path> xmlFiles(Path dir) throws IOException {
        // Lists only this directory, not its subdirectories.
        try (Stream<Path> s = Files.list(dir)) { return s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.collect(Collectors.toList())) {
                // Relativizing and then resolving the string recreates the same relative path
                // under to.
                Path out = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(out);
                else Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
