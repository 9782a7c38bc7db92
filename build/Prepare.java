// Build step run by Maven (exec-maven-plugin, generate-sources): puts the AARs' classes on the class path,
// links the app's and the AARs' resources with Debian's aapt, and writes Robolectric's test_config.properties.
// Usage: java build/Prepare.java <target dir>
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class Prepare {
    /**
     * Package of the app's own R class; Robolectric is told to use it through
     * android_custom_package.
     */
    static final String APP = "com.albelor.mrewards";

    public static void main(String[] args) throws Exception {
        // target is the build directory given on the command line; base is its parent, the project
        // directory that src/main is resolved against.
        Path target = Paths.get(args[0]).toAbsolutePath(), base = target.getParent();
        // Each file holds AAR paths joined by the platform path separator.
        List<String> main = list(target.resolve("aars.txt")), test = list(target.resolve("test-aars.txt"));
        // An AAR on both lists is unpacked only once, into classes, and not again into
        // test-classes.
        test.removeAll(main);
        List<Path> res = new ArrayList<>();
        // packages keeps insertion order and drops duplicates, because the first entry becomes
        // --custom-package; ids is a TreeSet, so the id declarations in public.xml come out sorted
        // and unique.
        Set<String> packages = new LinkedHashSet<>(), ids = new TreeSet<>();
        for (String aar : main) {
            Path dir = unpack(aar, target, target.resolve("classes"));
            Path r = dir.resolve("res");
            // Only AARs that carry a res directory are linked, and only their manifest package
            // gets an R class.
            if (Files.isDirectory(r)) {
                res.add(r);
                packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
                fixResources(r, ids);
            }
        }
        // Test-only AARs add classes to test-classes, but their resources are never linked.
        for (String aar : test) unpack(aar, target, target.resolve("test-classes"));
        // Added after the AAR packages. If no AAR has resources, it becomes the custom package and
        // --extra-packages gets an empty string.
        packages.add("net.youmi.overseas.android");

        Path appRes = base.resolve("src/main/res"), gen = target.resolve("gen-res/values");
        Files.createDirectories(gen);
        // For the app's own resources this only collects ids; fixResources skips rewriting under
        // src/main/res.
        fixResources(appRes, ids);
        // The pins are taken from the R.java kept in the sources, so the ids aapt assigns match
        // the constants the app code was written against.
        Files.writeString(gen.resolve("public.xml"), publicXml(base.resolve("src/main/java/com/albelor/mrewards/R.java"), appRes, ids));

        // With --auto-add-overlay, later -S directories may add resources that earlier ones lack.
        // aapt gives priority to the leftmost match, so the app's res overrides the generated
        // public.xml directory and every AAR.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-F", target.resolve("resources.ap_").toString(),
                "-J", target.resolve("generated-sources/r").toString(),
                "-S", appRes.toString(), "-S", gen.getParent().toString()));
        for (Path r : res) { cmd.add("-S"); cmd.add(r.toString()); }
        Iterator<String> p = packages.iterator();
        cmd.add("--custom-package"); cmd.add(p.next());
        List<String> extra = new ArrayList<>();
        p.forEachRemaining(extra::add);
        // Remaining packages, joined by ':', each get their own copy of the R class.
        cmd.add("--extra-packages"); cmd.add(String.join(":", extra));
        // Created before the run so aapt has a place to write R.java under -J.
        Files.createDirectories(target.resolve("generated-sources/r"));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero exit stops the build here, before the Robolectric config is written.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Robolectric looks up com/android/tools/test_config.properties on the test class path,
        // which is why the file goes into test-classes.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + target.resolve("resources.ap_") + "\nandroid_custom_package=" + APP + "\n");
    }

    static List<String> list(Path file) throws IOException {
        String text = Files.readString(file).trim();
        // An empty or blank file gives an empty list instead of a single empty path. The result is
        // a mutable ArrayList because main calls removeAll on it.
        return text.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.split(File.pathSeparator)));
    }

    /** Unpacks an AAR once, and its classes.jar and libs/*.jar into classes. */
    static Path unpack(String aar, Path target, Path classes) throws IOException {
        // For example, /repo/lib-1.2.aar unpacks to target/aars/lib-1.2.
        Path dir = target.resolve("aars").resolve(Paths.get(aar).getFileName().toString().replace(".aar", ""));
        // An existing directory means an earlier run finished this AAR, so its jars are not
        // extracted into classes again.
        if (Files.isDirectory(dir)) return dir;
        // Work happens in dir.tmp, and the move on the last step marks completion. An interrupted
        // run therefore leaves no dir behind and is redone next time.
        Path tmp = Files.createDirectories(Paths.get(dir + ".tmp"));
        extract(new FileInputStream(aar), tmp);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(tmp.resolve("classes.jar"))) jars.add(tmp.resolve("classes.jar"));
        if (Files.isDirectory(tmp.resolve("libs")))
            try (Stream<Path> s = Files.list(tmp.resolve("libs"))) { s.filter(j -> j.toString().endsWith(".jar")).forEach(jars::add); }
        // All jars share one classes directory, so a later jar overwrites entries of the same
        // name.
        for (Path jar : jars) extract(Files.newInputStream(jar), classes);
        Files.move(tmp, dir);
        return dir;
    }

    static void extract(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // Skips entries whose normalized path leaves to, such as ../x, and directory
                // entries. Parent directories are created as files need them.
                if (!out.startsWith(to) || e.isDirectory()) continue;
                Files.createDirectories(out.getParent());
                // Copies only the current entry's bytes from the zip stream.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package="…" found anywhere in the raw manifest text.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    /** Rewrites what aapt v1 rejects in library resources and collects the ids used before they are declared. */
    static void fixResources(Path res, Set<String> ids) throws IOException {
        // Matches only quoted references of the form "@id/name", not "@+id/name" declarations.
        Pattern used = Pattern.compile("\"@id/([A-Za-z0-9_.]+)\"");
        try (Stream<Path> s = Files.walk(res)) {
            // The walk is collected first, so every file is listed before any is rewritten.
            for (Path f : s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = Files.readString(f);
                Matcher m = used.matcher(text);
                while (m.find()) ids.add(m.group(1));
                // Path.endsWith compares whole name elements, so this holds only for the app's own
                // res directory.
                if (res.endsWith("src/main/res")) continue;
                // Example: <id name="x"/> becomes <item type="id" name="x"/>. The format attribute
                // is also dropped from <attr> entries named android:…, whether it comes before or
                // after the name.
                String fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                // Writes only on change. Rewritten files no longer match the patterns, so later
                // runs leave them untouched.
                if (!fixed.equals(text)) Files.writeString(f, fixed);
            }
        }
    }

    /** Pins each resource of src/main/res that R.java names to its value there; declares every id. */
    static String publicXml(Path rJava, Path appRes, Set<String> ids) throws IOException {
        Map<String, Set<String>> defined = new HashMap<>();
        try (Stream<Path> s = Files.walk(appRes)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Type is the directory name up to its first '-': drawable-hdpi gives drawable,
                // and values-v21 gives values.
                String type = f.getParent().getFileName().toString().replaceAll("-.*", "");
                // Name is the file name up to its first dot: ic_coin.xml gives ic_coin, and
                // a.9.png gives a.
                String name = f.getFileName().toString().replaceAll("\\..*", "");
                if (!type.equals("values")) { defined.computeIfAbsent(type, k -> new HashSet<>()).add(name); continue; }
                Matcher m = Pattern.compile("<(string|color|style|array|string-array|integer-array|item type=\"(\\w+)\")\\s+name=\"([^\"]+)\"")
                        .matcher(Files.readString(f));
                while (m.find()) {
                    // An item's type attribute wins. Otherwise the tag after its last '-' is used,
                    // so string-array and integer-array both count as array.
                    String t = m.group(2) != null ? m.group(2) : m.group(1).replaceAll(".*-", "");
                    defined.computeIfAbsent(t, k -> new HashSet<>()).add(m.group(3));
                }
            }
        }
        StringBuilder out = new StringBuilder("<resources>\n");
        // Only hex constants match, so decimal styleable indexes and int[] arrays are skipped. A
        // "class X {" line switches the current type, for example class string.
        Matcher f = Pattern.compile("class (\\w+) \\{|int (\\w+) = (0x[0-9a-f]+);").matcher(Files.readString(rJava));
        String type = null;
        while (f.find()) {
            if (f.group(1) != null) { type = f.group(1); continue; }
            String name = f.group(2);
            for (String real : defined.getOrDefault(type, Set.of()))
                if (real.replace('.', '_').equals(name)) name = real;
            // Every id constant is pinned and declared. Other types are pinned only when
            // src/main/res defines them, so library resources keep the ids aapt assigns.
            if (type.equals("id")) ids.add(name);
            else if (!defined.getOrDefault(type, Set.of()).contains(name)) continue;
            out.append("  <public type=\"").append(type).append("\" name=\"").append(name).append("\" id=\"").append(f.group(3)).append("\"/>\n");
        }
        // Declares every collected id, both referenced and pinned, so each @id reference resolves.
        for (String id : ids) out.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        return out.append("</resources>\n").toString();
    }
}
