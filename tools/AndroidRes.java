import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android resource step of the Maven build, run by maven-antrun-plugin as a single-file Java
 * program: java tools/AndroidRes.java --key value ...  Needs only the JDK plus Debian's packages
 * aapt (v1, from Android 10) and android-framework-res (framework-res.apk of API 29).
 *
 * 1. Unpacks every AAR that maven-dependency-plugin copied (main and test-only ones apart).
 * 2. Copies each AAR's res/ to a work folder, rewriting the few forms that aapt2 accepts and aapt v1
 *    does not (see sanitize()), declaring every @+id/ of the folder up front (aapt v1 rejects a
 *    layout that uses @id/x above the line that creates x), and dropping folders for API levels
 *    above the framework's (values-v31 and the like name API-31 framework symbols).
 * 3. Runs aapt over src/main/res (first, so it wins) plus all library res: the app's R.java (every
 *    resource, final ids) and a resource APK (.ap_) that Robolectric loads. Then writes, for every
 *    AAR package, an R.java holding only the symbols of that AAR's R.txt with the app's ids, as the
 *    Android Gradle plugin does (aapt's --extra-packages would put all ~6,000 fields, ~2.4 MB of
 *    source, into each of ~50 packages and make javac take 20 s longer).
 * 4. Extracts classes.jar (and libs/*.jar) of every AAR into target/classes (main AARs) and
 *    target/test-classes (test-only AARs), which are on every later class path (kotlinc, javac,
 *    surefire). A class that a newer AAR version no longer has stays there until mvn clean.
 * Each step is skipped when its inputs (file names and sizes, resource mtimes) are unchanged.
 */
public class AndroidRes {
  static final String VERSION = "3";
  static final Map<String, String> opts = new HashMap<>();
  static final StringBuilder MISSING_LOG = new StringBuilder();

  public static void main(String[] args) throws Exception {
    for (int i = 0; i + 1 < args.length; i += 2) opts.put(args[i].replaceFirst("^--", ""), args[i + 1]);
    Path manifest = path("manifest"), appRes = path("res"), assets = path("assets");
    Path work = path("work"), gen = path("gen"), apk = path("apk"), fw = path("framework");
    int maxApi = Integer.parseInt(opts.getOrDefault("max-api", "29"));
    String aapt = opts.getOrDefault("aapt", "aapt");
    if (!Files.isRegularFile(fw)) die(fw + " not found: apt-get install aapt android-framework-res");
    if (!Files.isRegularFile(manifest)) die("manifest " + manifest + " not found");
    String appPkg = packageOf(manifest);
    if (appPkg == null) die("no package= in " + manifest);

    List<Path> mainAars = unpackAll(path("aars"), work.resolve("aar/main"));
    List<Path> testAars = opts.containsKey("test-aars") ? unpackAll(path("test-aars"), work.resolve("aar/test")) : List.of();
    extractClasses(mainAars, path("classes"));
    if (opts.containsKey("test-classes")) extractClasses(testAars, path("test-classes"));

    List<String> resArgs = new ArrayList<>();
    if (Files.isDirectory(appRes)) resArgs.add(appRes.toString());
    Path appIds = work.resolve("app-ids");
    deleteTree(appIds);
    if (writeForwardIds(appRes, appIds)) resArgs.add(appIds.toString());
    Set<String> resDirs = new HashSet<>();
    for (Path aar : mainAars) {
      Path res = aar.resolve("res");
      resDirs.add(aar.getFileName().toString());
      if (!Files.isDirectory(res) || isEmpty(res)) continue;
      Path out = work.resolve("res").resolve(aar.getFileName());
      sanitizeIfStale(res, out, maxApi);
      resArgs.add(out.toString());
    }

    if (Files.isDirectory(work.resolve("res")))
      try (Stream<Path> s = Files.list(work.resolve("res"))) {
        for (Path d : s.collect(Collectors.toList())) if (!resDirs.contains(d.getFileName().toString())) deleteTree(d);
      }

    // aapt only when something it reads changed
    String sig = VERSION + "|" + appPkg + "|" + maxApi + "|" + newest(manifest, appRes, assets) + "|" + resArgs
        + "|" + mainAars.stream().map(AndroidRes::stampOf).collect(Collectors.joining(","));
    Path sigFile = work.resolve("aapt.sig");
    if (Files.exists(apk) && Files.isDirectory(gen) && Files.exists(sigFile) && Files.readString(sigFile).equals(sig)) {
      System.out.println("AndroidRes: resources up to date");
      return;
    }
    deleteTree(gen);
    Files.createDirectories(gen);
    Files.createDirectories(apk.toAbsolutePath().getParent());
    Files.deleteIfExists(apk);
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", fw.toString(), "-J", gen.toString(), "-F", apk.toString()));
    for (String r : resArgs) { cmd.add("-S"); cmd.add(r); }
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    Process pr = new ProcessBuilder(cmd).inheritIO().start();
    int rc = pr.waitFor();
    if (rc != 0) die("aapt failed (exit " + rc + "): " + String.join(" ", cmd));

    Map<String, Map<String, String>> appR = parseRJava(gen.resolve(appPkg.replace('.', '/')).resolve("R.java"));
    Map<String, List<Path>> rtxtByPkg = new TreeMap<>();
    for (Path aar : mainAars) {
      String p = packageOf(aar.resolve("AndroidManifest.xml"));
      if (p == null || p.equals(appPkg) || !Files.exists(aar.resolve("R.txt"))) continue;
      rtxtByPkg.computeIfAbsent(p, k -> new ArrayList<>()).add(aar.resolve("R.txt"));
    }
    int missing = 0;
    for (Map.Entry<String, List<Path>> e : rtxtByPkg.entrySet()) missing += writeLibraryR(e.getKey(), e.getValue(), appR, gen);
    Files.writeString(work.resolve("library-symbols-without-id.txt"), MISSING_LOG.toString());
    Files.writeString(sigFile, sig);
    System.out.println("AndroidRes: R.java for " + appPkg + " and " + rtxtByPkg.size() + " library packages from "
        + resArgs.size() + " res folders; " + apk.getFileName()
        + (missing > 0 ? "; " + missing + " R.txt symbols absent from the merged resources got id 0"
            + " (listed in " + work.getFileName() + "/library-symbols-without-id.txt)" : ""));
  }

  /** type -> name -> Java initializer text, read from the aapt-generated R.java of the app. */
  static Map<String, Map<String, String>> parseRJava(Path rjava) throws IOException {
    String src = Files.readString(rjava, StandardCharsets.UTF_8).replaceAll("(?s)/\\*.*?\\*/", "");
    Map<String, Map<String, String>> out = new HashMap<>();
    Matcher cls = Pattern.compile("public static final class (\\w+)\\s*\\{").matcher(src);
    List<Integer> starts = new ArrayList<>();
    List<String> names = new ArrayList<>();
    while (cls.find()) { starts.add(cls.end()); names.add(cls.group(1)); }
    Pattern field = Pattern.compile("public static final int(\\[\\])?\\s+(\\w+)\\s*=\\s*(\\{[^}]*\\}|[^;]+);");
    for (int i = 0; i < names.size(); i++) {
      int from = starts.get(i), to = i + 1 < names.size() ? starts.get(i + 1) : src.length();
      Map<String, String> m = out.computeIfAbsent(names.get(i), k -> new HashMap<>());
      Matcher f = field.matcher(src.substring(from, to));
      while (f.find()) m.put(f.group(2), f.group(3).trim().replaceAll("\\s+", " "));
    }
    return out;
  }

  /** Writes PKG.R with the symbols of the AARs' R.txt files and the app's ids; returns how many had no id. */
  static int writeLibraryR(String pkg, List<Path> rtxts, Map<String, Map<String, String>> appR, Path gen) throws IOException {
    TreeMap<String, TreeMap<String, String[]>> types = new TreeMap<>(); // type -> name -> {"[]" or "", initializer}
    int missing = 0;
    for (Path rtxt : rtxts) {
      for (String line : Files.readAllLines(rtxt, StandardCharsets.UTF_8)) {
        String[] parts = line.trim().split("\\s+", 4);
        if (parts.length < 4) continue;
        boolean array = parts[0].equals("int[]");
        String type = parts[1], name = parts[2];
        String v = appR.getOrDefault(type, Map.of()).get(name);
        if (v == null) { // e.g. a resource that only a dropped values-v31 folder defines
          missing++;
          v = array ? parts[3].replaceAll("0x[0-9a-fA-F]+", "0") : "0";
          MISSING_LOG.append(pkg).append(' ').append(type).append(' ').append(name).append('\n');
        }
        types.computeIfAbsent(type, k -> new TreeMap<>()).put(name, new String[] {array ? "[]" : "", v});
      }
    }
    StringBuilder sb = new StringBuilder("/* Generated by tools/AndroidRes.java from R.txt; the ids are the app's. */\npackage ")
        .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, TreeMap<String, String[]>> t : types.entrySet()) {
      sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey()).append("() {}\n");
      for (Map.Entry<String, String[]> f : t.getValue().entrySet())
        sb.append("    public static final int").append(f.getValue()[0]).append(' ').append(f.getKey())
            .append(" = ").append(f.getValue()[1]).append(";\n");
      sb.append("  }\n");
    }
    sb.append("}\n");
    Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(out.getParent());
    Files.writeString(out, sb.toString(), StandardCharsets.UTF_8);
    return missing;
  }

  static Path path(String key) {
    String v = opts.get(key);
    if (v == null) die("missing --" + key);
    return Paths.get(v);
  }

  static void die(String msg) {
    System.err.println("AndroidRes: " + msg);
    System.exit(1);
  }

  static boolean isEmpty(Path dir) throws IOException {
    try (Stream<Path> s = Files.list(dir)) { return s.findAny().isEmpty(); }
  }

  static long newest(Path... roots) throws IOException {
    long t = 0;
    for (Path r : roots) {
      if (!Files.exists(r)) continue;
      try (Stream<Path> s = Files.walk(r)) {
        for (Path p : (Iterable<Path>) s::iterator) t = Math.max(t, Files.getLastModifiedTime(p).toMillis());
      }
    }
    return t;
  }

  /** What an unpacked AAR came from: file name and size (copy-dependencies gives fresh mtimes). */
  static String stampOf(Path unpackedDir) {
    try { return Files.readString(unpackedDir.resolve(".unpacked")); } catch (IOException e) { return "?"; }
  }

  static List<Path> unpackAll(Path from, Path to) throws IOException {
    List<Path> out = new ArrayList<>();
    Files.createDirectories(to);
    Set<String> keep = new HashSet<>();
    if (Files.isDirectory(from)) {
      List<Path> aars;
      try (Stream<Path> s = Files.list(from)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
      for (Path aar : aars) {
        String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
        String stamp = aar.getFileName() + " " + Files.size(aar);
        Path dir = to.resolve(name), stampFile = dir.resolve(".unpacked");
        if (!Files.exists(stampFile) || !Files.readString(stampFile).equals(stamp)) {
          deleteTree(dir);
          unzip(aar, dir, e -> true);
          Files.writeString(stampFile, stamp);
        }
        keep.add(name);
        out.add(dir);
      }
    }
    try (Stream<Path> s = Files.list(to)) { // AARs of versions no longer in the build
      for (Path d : s.collect(Collectors.toList())) if (!keep.contains(d.getFileName().toString())) deleteTree(d);
    }
    return out;
  }

  static void unzip(Path zip, Path dest, java.util.function.Predicate<String> want) throws IOException {
    try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        if (e.isDirectory() || !want.test(e.getName())) continue;
        Path target = dest.resolve(e.getName()).normalize();
        if (!target.startsWith(dest)) continue;
        Files.createDirectories(target.getParent());
        Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void extractClasses(List<Path> aars, Path classes) throws IOException {
    Files.createDirectories(classes);
    // one stamp for the whole set: after any change every AAR is extracted again, so a version
    // switched back and forth cannot leave the other version's classes on top
    String sig = aars.stream().map(AndroidRes::stampOf).collect(Collectors.joining("\n"));
    Path stamp = classes.resolve("META-INF/aar-classes.stamp");
    if (Files.exists(stamp) && Files.readString(stamp).equals(sig)) return;
    for (Path aar : aars) {
      List<Path> jars = new ArrayList<>();
      if (Files.exists(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
      if (Files.isDirectory(aar.resolve("libs")))
        try (Stream<Path> s = Files.list(aar.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
      // META-INF/*.kotlin_module must come along: kotlinc needs it to see top-level Kotlin functions
      for (Path jar : jars)
        unzip(jar, classes, n -> !n.startsWith("META-INF/") || n.startsWith("META-INF/services/") || n.endsWith(".kotlin_module"));
    }
    Files.createDirectories(stamp.getParent());
    Files.writeString(stamp, sig);
  }

  static final Pattern PKG = Pattern.compile("<manifest\\b[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

  static String packageOf(Path manifest) throws IOException {
    if (!Files.exists(manifest)) return null;
    Matcher m = PKG.matcher(Files.readString(manifest, StandardCharsets.UTF_8));
    return m.find() ? m.group(1) : null;
  }

  static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)(?:-|$)");
  static final Pattern PLUS_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

  static void sanitizeIfStale(Path res, Path out, int maxApi) throws IOException {
    Path stampFile = out.resolve(".sanitized");
    String stamp = VERSION + " " + maxApi + " " + stampOf(res.getParent());
    if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)) return;
    deleteTree(out);
    Files.createDirectories(out);
    List<Path> dirs;
    try (Stream<Path> s = Files.list(res)) { dirs = s.filter(Files::isDirectory).collect(Collectors.toList()); }
    for (Path dir : dirs) {
      Matcher v = VERSION_QUALIFIER.matcher(dir.getFileName().toString());
      if (v.find() && Integer.parseInt(v.group(1)) > maxApi) continue; // e.g. values-v31: API-31 framework symbols
      boolean values = dir.getFileName().toString().startsWith("values");
      try (Stream<Path> s = Files.list(dir)) {
        for (Path f : (Iterable<Path>) s::iterator) {
          Path t = out.resolve(dir.getFileName().toString()).resolve(f.getFileName().toString());
          Files.createDirectories(t.getParent());
          if (values && f.toString().endsWith(".xml"))
            Files.writeString(t, sanitize(Files.readString(f, StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
          else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
    writeForwardIds(out, out);
    Files.writeString(stampFile, stamp);
  }

  /** Declares every @+id/ of a res folder in OUT/values/, so a layout may use @id/x above the line that creates x. */
  static boolean writeForwardIds(Path res, Path outRoot) throws IOException {
    if (!Files.isDirectory(res)) return false;
    TreeSet<String> ids = new TreeSet<>();
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : (Iterable<Path>) s::iterator) {
        if (!f.toString().endsWith(".xml") || !Files.isRegularFile(f)) continue;
        Matcher m = PLUS_ID.matcher(Files.readString(f, StandardCharsets.UTF_8));
        while (m.find()) ids.add(m.group(1));
      }
    }
    // ids a values file declares already (<item name="x" type="id"/>, either attribute order) are not declared twice
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : (Iterable<Path>) s::iterator) {
        if (!f.toString().endsWith(".xml") || !Files.isRegularFile(f) || f.getFileName().toString().startsWith("zz_aapt1")
            || !f.getParent().getFileName().toString().startsWith("values")) continue;
        Matcher m = DECLARED_ID.matcher(Files.readString(f, StandardCharsets.UTF_8));
        while (m.find()) ids.remove(m.group(1) != null ? m.group(1) : m.group(2));
      }
    }
    if (ids.isEmpty()) return false;
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    sb.append("</resources>\n");
    Path f = outRoot.resolve("values/zz_aapt1_forward_ids.xml");
    Files.createDirectories(f.getParent());
    Files.writeString(f, sb.toString());
    return true;
  }

  static final Pattern DECLARED_ID = Pattern.compile("<item\\s+(?:name=\"([^\"]+)\"\\s+type=\"id\"|type=\"id\"\\s+name=\"([^\"]+)\")");
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(?:/>|>\\s*</id>)");
  static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
  static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");

  /** values XML of a library: the aapt2-only forms seen in AndroidX/Material AARs, rewritten for aapt v1. */
  static String sanitize(String xml) {
    // <id name="x"/> -> <item type="id" name="x"/>   (aapt v1: "Found tag id where item is expected")
    xml = ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
    // <attr name="android:foo" format="..."/> in a styleable   (aapt v1: 'Attribute "android:foo" has already been defined')
    Matcher m = ATTR_TAG.matcher(xml);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String tag = m.group();
      if (tag.contains("name=\"android:")) tag = FORMAT.matcher(tag).replaceAll("");
      m.appendReplacement(sb, Matcher.quoteReplacement(tag));
    }
    m.appendTail(sb);
    xml = sb.toString();
    // <dimen name="x">30%</dimen>   (aapt v1: "Fraction types not allowed")
    xml = FRACTION_DIMEN.matcher(xml).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
    return xml;
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
    }
  }
}
