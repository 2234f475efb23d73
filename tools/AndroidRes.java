/*
 * Prepares a project's build inputs from generated sources, packaged libraries and resources. main
 * runs the steps in a fixed order: it copies the source tree, loads the support-to-androidx type
 * map, unpacks the AARs and then the plain jars, and finally runs aapt. The static jetifyMap must
 * be loaded before anything is unpacked, because every class file and class path goes through
 * rename, and the cached packageMap is built from it on first use. Stamp files under
 * META-INF/aar-unpacked in each classes directory let later runs skip archives that have not
 * changed since they were last unpacked.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven at generate-sources (JDK source launcher, no dependencies).
 * 1. Copies src/main/java and stubs/java to target/generated-sources/app, less what build/left-out.txt names.
 * 2. Unpacks each AAR: its classes.jar and libs/*.jar into target/classes (test AARs into target/test-classes),
 *    and the plain jars in target/support-jars,
 *    with android.support names rewritten to androidx (jetifier's type map); its res/ made readable by aapt v1.
 * 3. Runs Debian's aapt over the app's and the AARs' res: the app R, target/resources.ap_ for Robolectric, and a small
 *    R for every extra package and AAR package whose nested classes extend the app R's.
 * Arguments: framework-res.apk, colon-separated extra packages.
 */
public class AndroidRes {
    /**
     * Root for every output path; all paths are relative to the working directory the build runs
     * in.
     */
    static final Path T = Paths.get("target");
    static final String APP = "com.priberel.manager";
    /**
     * Type map keyed by slash-separated support names such as android/support/..., with androidx
     * names as values; it stays null until main loads it.
     */
    static Map<String, String> jetifyMap;

    /**
     * Expects a[0] to be the framework apk path and a[1] to be the colon list; with fewer
     * arguments it fails before any work is done.
     */
    public static void main(String[] a) throws Exception {
        copySources();
        jetifyMap = loadJetifierTypes(T.resolve("tools/jetifier-core.jar"));
        List<Path> resDirs = new ArrayList<>();
        // A TreeSet sorts and deduplicates the names; "a.b::c.d" splits into "a.b", "" and "c.d",
        // and the next line drops the empty name.
        Set<String> packages = new TreeSet<>(Arrays.asList(a[1].split(":")));
        packages.remove("");
        unpack(T.resolve("aar-files"), T.resolve("classes"), resDirs, packages);
        // Test AARs pass null for both collections, so their res is not given to aapt and their
        // manifest packages get no R.
        unpack(T.resolve("aar-test-files"), T.resolve("test-classes"), null, null);
        unpackJars(T.resolve("support-jars"), T.resolve("classes"));
        aapt(a[0], resDirs, packages);
    }

    // ---- 1. sources ----
    static void copySources() throws IOException {
        Path out = T.resolve("generated-sources/app");
        // Clearing the output first keeps files that were deleted or newly left out from
        // lingering, and lets Files.copy below run without REPLACE_EXISTING.
        deleteTree(out);
        List<String> left = new ArrayList<>();
        // Blank lines and lines starting with # are skipped; an entry ending in "/" excludes every
        // path under it, and any other entry excludes exactly one relative path.
        for (String l : Files.readAllLines(Paths.get("build/left-out.txt"))) {
            l = l.strip();
            if (!l.isEmpty() && !l.startsWith("#")) left.add(l);
        }
        int n = 0;
        for (Path root : List.of(Paths.get("src/main/java"), Paths.get("stubs/java"))) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                    // Backslashes are turned into slashes so that left-out entries match on every
                    // platform.
                    String rel = root.relativize(p).toString().replace('\\', '/');
                    if (!(rel.endsWith(".java") || rel.endsWith(".kt"))) continue;
                    if (left.stream().anyMatch(x -> x.endsWith("/") ? rel.startsWith(x) : rel.equals(x))) continue;
                    Path d = out.resolve(rel);
                    Files.createDirectories(d.getParent());
                    Files.copy(p, d);
                    n++;
                }
            }
        }
        System.out.println("AndroidRes: " + n + " source files in the build");
    }

    // ---- 2. AARs ----
    static void unpack(Path aars, Path classesOut, List<Path> resDirs, Set<String> packages) throws IOException {
        if (!Files.isDirectory(aars)) return;
        // The stamps live inside the classes output, so cleaning that directory forces every AAR
        // to be unpacked again.
        Path stamps = classesOut.resolve("META-INF/aar-unpacked");
        Files.createDirectories(stamps);
        List<Path> files;
        // Sorting fixes the order of resDirs, and with it the -S order given to aapt; when two
        // AARs hold the same class, the later one overwrites it.
        try (Stream<Path> s = Files.list(aars)) { files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        for (Path aar : files) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = T.resolve("aar").resolve(name);
            Path stamp = stamps.resolve(name);
            // True when the AAR has no stamp or was modified after its stamp, meaning it must be
            // extracted again.
            boolean fresh = !Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0;
            if (fresh) {
                deleteTree(dir);
                try (ZipFile z = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(z.entries())) {
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        // Class jars go straight into classesOut through unzipJar; entries
                        // matching neither branch, such as proguard files, are dropped.
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            try (InputStream in = z.getInputStream(e)) { unzipJar(in, classesOut); }
                        } else if (n.startsWith("res/") || n.startsWith("assets/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
                            Path d = dir.resolve(n);
                            Files.createDirectories(d.getParent());
                            try (InputStream in = z.getInputStream(e)) { Files.copy(in, d, StandardCopyOption.REPLACE_EXISTING); }
                        }
                    }
                }
                // fixRes runs only after a fresh extraction, because an unchanged AAR's res was
                // fixed when it was first unpacked.
                if (Files.isDirectory(dir.resolve("res"))) fixRes(dir.resolve("res"));
                // The stamp is written last, so a failure partway through leaves no stamp and the
                // next run extracts the AAR again.
                Files.write(stamp, new byte[0]);
            }
            // res dirs and packages are collected even for skipped AARs, since aapt and the R
            // files are rebuilt on every run.
            if (resDirs != null && Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
            Path mf = dir.resolve("AndroidManifest.xml");
            if (packages != null && Files.exists(mf)) {
                // Takes the first package="..." attribute found by a regex, not by parsing the
                // XML.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(mf));
                if (m.find()) packages.add(m.group(1));
            }
        }
    }

    /** Plain jars built on the support library: their classes, rewritten, come before the jar on every class path. */
    static void unpackJars(Path jars, Path classesOut) throws IOException {
        if (!Files.isDirectory(jars)) return;
        try (Stream<Path> s = Files.list(jars)) {
            for (Path jar : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".jar"))::iterator) {
                Path stamp = classesOut.resolve("META-INF/aar-unpacked").resolve(jar.getFileName());
                // Skips the jar when its stamp is as new as the jar or newer.
                if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(jar)) >= 0) continue;
                try (InputStream in = Files.newInputStream(jar)) { unzipJar(in, classesOut); }
                Files.createDirectories(stamp.getParent());
                Files.write(stamp, new byte[0]);
            }
        }
    }

    static void unzipJar(InputStream in, Path out) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/MANIFEST")) continue;
            // Class entries are stored under their renamed path, so a support class lands in the
            // androidx directory its new name implies; other entries keep their path.
            Path d = out.resolve(e.getName().endsWith(".class") ? rename(e.getName().substring(0, e.getName().length() - 6)) + ".class" : e.getName());
            Files.createDirectories(d.getParent());
            byte[] b = z.readAllBytes();
            if (e.getName().endsWith(".class")) b = jetify(b);
            Files.write(d, b);
        }
    }

    /**
     * Reads the config line by line rather than as JSON: only lines between the "types": { line
     * and the next line starting with "}" are used, one mapping per line.
     */
    static Map<String, String> loadJetifierTypes(Path jar) throws IOException {
        Map<String, String> m = new HashMap<>();
        Pattern p = Pattern.compile("^\\s*\"((?:android/support|android/arch)/[^\"]+)\": \"([^\"]+)\",?$");
        try (ZipFile z = new ZipFile(jar.toFile())) {
            BufferedReader r = new BufferedReader(new InputStreamReader(z.getInputStream(z.getEntry("default.generated.config")), StandardCharsets.UTF_8));
            boolean inTypes = false;
            for (String l; (l = r.readLine()) != null; ) {
                if (l.contains("\"types\": {")) { inTypes = true; continue; }
                if (inTypes && l.strip().startsWith("}")) break;
                Matcher x = p.matcher(l);
                if (inTypes && x.find()) m.put(x.group(1), x.group(2));
            }
        }
        return m;
    }

    /**
     * Matches support names in slash or dot form; the last character must be a name character, so
     * a trailing separator or the ; of a descriptor such as Landroid/support/...; is left outside
     * the match.
     */
    static final Pattern SUPPORT = Pattern.compile("android[/.](?:support|arch)[/.][A-Za-z0-9_/.$]*[A-Za-z0-9_$]");

    /** Rewrites the support-library names in the UTF8 entries of a class file's constant pool. */
    static byte[] jetify(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length + 64);
        DataOutputStream out = new DataOutputStream(bo);
        // Copies the magic number and then the minor and major versions unchanged.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        // The pool count is one more than the number of slots, so the slots run from 1 to count-1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // A UTF8 entry is read and written as modified UTF-8 with a two-byte length, so a
                // renamed string may change length; other entries refer to it only by index, so
                // nothing else has to move.
                case 1 -> {
                    String s = in.readUTF();
                    String r = s.contains("android") ? rename(s) : s;
                    changed |= !r.equals(s);
                    out.writeUTF(r);
                }
                // Integer and Float entries carry four bytes.
                case 3, 4 -> out.writeInt(in.readInt());
                // Long and Double entries take two slots, so i skips the next index.
                case 5, 6 -> { out.writeLong(in.readLong()); i++; }
                // Class, String, MethodType, Module and Package entries each hold one two-byte
                // index.
                case 7, 8, 16, 19, 20 -> out.writeShort(in.readUnsignedShort());
                // Field, method and interface method refs, NameAndType, Dynamic and InvokeDynamic
                // entries each carry four bytes of indexes.
                case 9, 10, 11, 12, 17, 18 -> out.writeInt(in.readInt());
                // A MethodHandle entry holds a one-byte kind and a two-byte index.
                case 15 -> { out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); }
                // The size of an unknown tag is unknown, so the rest of the pool could not be
                // read.
                default -> throw new IOException("constant pool tag " + tag);
            }
        }
        // When no string changed, the original array is returned untouched.
        if (!changed) return b;
        // Everything after the pool is copied byte for byte; it points into the pool only by
        // index.
        out.write(in.readAllBytes());
        return bo.toByteArray();
    }

    static Map<String, String> packageMap;

    /** Support packages whose mapped types all land in one androidx package, with that package. */
    static Map<String, String> packageMap() {
        if (packageMap == null) {
            Map<String, String> m = new HashMap<>();
            for (Map.Entry<String, String> e : jetifyMap.entrySet()) {
                // Splits the key and the value at their last slash to get the two package names.
                String from = e.getKey().substring(0, e.getKey().lastIndexOf('/')), to = e.getValue().substring(0, e.getValue().lastIndexOf('/'));
                // When the same support package maps into two different androidx packages, the
                // merge stores an empty marker; that marker sticks, because it never equals a real
                // package name.
                m.merge(from, to, (x, y) -> x.equals(y) ? x : "");
            }
            // Dropping the conflicting packages leaves only those that map into exactly one
            // androidx package.
            m.values().removeIf(String::isEmpty);
            packageMap = m;
        }
        return packageMap;
    }

    static String rename(String s) {
        Matcher m = SUPPORT.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String tok = m.group();
            // A token with no slash is in dotted form, such as a class name inside a string, and
            // it keeps dots after renaming.
            boolean dotted = tok.indexOf('/') < 0;
            String slash = tok.replace('.', '/');
            // Only the outer class is looked up; for android/support/v4/app/Fragment$SavedState
            // the $SavedState suffix is appended to the mapped outer name.
            int dollar = slash.indexOf('$');
            String outer = dollar < 0 ? slash : slash.substring(0, dollar);
            String mapped = jetifyMap.get(outer);
            // a library's own class put in a support package (to reach its package-private members) moves with that
            // package, as Jetifier moves it; androidx.core keeps classes of its own under android/support/v4, which stay
            if (mapped == null && outer.lastIndexOf('/') > 0 && !outer.startsWith("android/support/v4/")) {
                String pkg = packageMap().get(outer.substring(0, outer.lastIndexOf('/')));
                if (pkg != null) mapped = pkg + outer.substring(outer.lastIndexOf('/'));
            }
            // A token with no mapping is written back unchanged.
            String rep = tok;
            if (mapped != null) {
                rep = mapped + (dollar < 0 ? "" : slash.substring(dollar));
                if (dotted) rep = rep.replace('/', '.');
            }
            // quoteReplacement is needed because a $ in nested class names would otherwise be read
            // as a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ---- AAR res for aapt v1 ----
    static final int API = 29;

    /**
     * Resource dirs with a -vN qualifier above API are deleted: values-v30 goes, while
     * drawable-v21 and values-night-v29 stay.
     */
    static void fixRes(Path res) throws IOException {
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) { dirs = s.collect(Collectors.toList()); }
        for (Path d : dirs) {
            Matcher v = Pattern.compile("-v(\\d+)(-|$)").matcher(d.getFileName().toString());
            if (v.find() && Integer.parseInt(v.group(1)) > API) { deleteTree(d); continue; }
            boolean values = d.getFileName().toString().startsWith("values");
            try (Stream<Path> s = Files.list(d)) {
                for (Path f : (Iterable<Path>) s::iterator) {
                    if (!f.toString().endsWith(".xml")) continue;
                    // Outside values dirs, "@id/ references become "@+id/ so each id is created
                    // wherever it is used, not only where it is declared.
                    String x = Files.readString(f), y = values ? fixValues(x) : x.replace("\"@id/", "\"@+id/");
                    if (!x.equals(y)) Files.writeString(f, y);
                }
            }
        }
    }

    static String fixValues(String x) {
        // Both <id name="x"/> and <id name="x"></id> become <item type="id" name="x"/>.
        x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        x = x.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // A percentage dimen such as <dimen name="a">50%</dimen> becomes a fraction item holding
        // 50%.
        x = x.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        // The lazy match handles one declare-styleable block at a time.
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(x);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            // Drops the format attribute from android: attrs inside a styleable, whether it
            // follows the name or comes before it.
            String block = m.group().replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
            Set<String> seen = new HashSet<>();
            // Within one block, only the first attr with a given name is kept; later ones,
            // self-closing or with a body, are removed, for example a second <attr name="x"/>.
            Matcher a = Pattern.compile("(?s)<attr name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)").matcher(block);
            StringBuilder bb = new StringBuilder();
            while (a.find()) a.appendReplacement(bb, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group() : ""));
            a.appendTail(bb);
            m.appendReplacement(sb, Matcher.quoteReplacement(bb.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ---- 3. aapt and R ----
    static void aapt(String framework, List<Path> resDirs, Set<String> packages) throws Exception {
        Path gen = T.resolve("generated-sources/r");
        // gen is cleared so R files for packages dropped since the last run do not remain.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m writes R.java under package directories in -J; --non-constant-id makes the ids static
        // but not final.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
                "--no-version-vectors", "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(Paths.get("src/main/assets"))) { cmd.add("-A"); cmd.add("src/main/assets"); }
        cmd.addAll(List.of("-I", framework, "-J", gen.toString(), "-F", T.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // aapt's output is already on the console through inheritIO; a non-zero exit stops the
        // build.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path appR = gen.resolve(APP.replace('.', '/') + "/R.java");
        // Removing final from the nested classes lets the R files written below extend them.
        String r = Files.readString(appR).replace("public static final class", "public static class");
        Files.writeString(appR, r);
        List<String> nested = new ArrayList<>();
        // Relies on aapt's exact text "public static class Name {" to find the nested class names.
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(r);
        while (m.find()) nested.add(m.group(1));
        // The app package is removed so its real R is not overwritten by a subclassing one.
        packages.remove(APP);
        for (String pkg : packages) {
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            // Each nested class inherits the app's fields, so pkg.R.string.x resolves to the same
            // static field as the app's R.string.x.
            for (String n : nested) sb.append("    public static class ").append(n).append(" extends ").append(APP).append(".R.").append(n).append(" { }\n");
            sb.append("}\n");
            Path f = gen.resolve(pkg.replace('.', '/') + "/R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb);
        }
        // The properties point tests at the resource apk by absolute path, so they work from any
        // working directory.
        Path cfg = T.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_resource_apk=" + T.resolve("resources.ap_").toAbsolutePath() + "\n"
                + "android_custom_package=" + APP + "\n");
        System.out.println("AndroidRes: R for " + APP + " and " + packages.size() + " packages");
    }

    /**
     * Does nothing when the path is missing; the reverse sort deletes children before their parent
     * directories.
     */
    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
