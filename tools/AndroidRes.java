/*
 * Android resource step for a plain-Maven build (no Gradle, no Android SDK).
 * Run by exec-maven-plugin at generate-sources as a JDK single-file program:
 *   java tools/AndroidRes.java <basedir> <buildDir> <framework apk/jar for aapt -I> <its API level> [pkg,pkg...] [applicationId]
 *
 * 1. makes sure Debian's aapt is there (apt-get install aapt when it is missing and we are root)
 * 2. for every AAR listed in target/aars-main.txt / target/aars-test.txt (written by dependency:build-classpath):
 *    - unpacks classes.jar and libs/*.jar into target/classes (main) or target/test-classes (test-only AARs)
 *    - unpacks res/ to target/aar-res/NAME/res, rewritten where aapt (v1) can't read aapt2-era XML
 * 3. runs aapt once: src/main/res + every AAR res (overlays) -> R.java for the app package,
 *    R.txt, and target/aapt/resources.ap_ (the binary resource APK Robolectric loads)
 * 4. writes one R.java per library package, holding that library's symbols (from its R.txt) with the ids aapt chose,
 *    and one holding all the app's symbols for each package of the app's own former modules (last argument)
 * 5. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
 * The manifest's package is the namespace (the R package); with an applicationId, aapt and Robolectric get a copy
 * of the manifest under that package (target/aapt/AndroidManifest.xml), as AGP's merged manifest.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidRes {
  static Path base, build;

  // args: basedir buildDir framework(-I: apk or android-all jar) [frameworkApi] [module packages, comma-separated] [applicationId]
  public static void main(String[] a) throws Exception {
    base = Paths.get(a[0]).toAbsolutePath();
    build = Paths.get(a[1]).toAbsolutePath();
    String framework = a.length > 2 ? a[2] : "/usr/share/android-framework-res/framework-res.apk";
    // newest API level the -I framework knows: library res dirs qualified -vN above it are dropped
    int frameworkApi = a.length > 3 ? Integer.parseInt(a[3]) : framework.contains("android-framework-res") ? 29 : 99;
    long t0 = System.currentTimeMillis();
    ensureAapt(framework);

    Path manifest = base.resolve("src/main/AndroidManifest.xml");
    String appPkg = packageOf(Files.readString(manifest));
    Path appRes = base.resolve("src/main/res");
    Path assets = base.resolve("src/main/assets");
    Path aarRes = build.resolve("aar-res");
    Path genDir = build.resolve("generated-sources/aapt");
    Path outDir = build.resolve("aapt");
    if (Files.exists(genDir)) deleteTree(genDir);  // no stale R classes of libraries since removed
    Files.createDirectories(genDir);
    Files.createDirectories(outDir);
    if (a.length > 5) {
      Path merged = outDir.resolve("AndroidManifest.xml");
      Files.writeString(merged, Files.readString(manifest).replace("package=\"" + appPkg + "\"", "package=\"" + a[5] + "\""));
      manifest = merged;
    }
    Files.createDirectories(build.resolve("tmp"));  // java.io.tmpdir of the test JVMs (see pom)

    if (Files.exists(aarRes)) deleteTree(aarRes);  // unpacked afresh each build (about a second)
    List<Lib> libs = new ArrayList<>();
    for (String p : readList(build.resolve("aars-main.txt"))) libs.add(unpack(Paths.get(p), build.resolve("classes"), aarRes));
    for (String p : readList(build.resolve("aars-test.txt"))) unpack(Paths.get(p), build.resolve("test-classes"), aarRes);
    fixLibraryResources(libs, frameworkApi);

    // aapt: app res first (wins), then libraries in class-path order
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework, "--custom-package", appPkg,
        "-J", genDir.toString(), "--output-text-symbols", outDir.toString(),
        "-F", outDir.resolve("resources.ap_").toString()));
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    for (Lib l : libs) if (l.res != null) { cmd.add("-S"); cmd.add(l.res.toString()); }
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    run(cmd);

    // library R classes from their own R.txt, with the final ids from the app's R.txt
    Map<String, String> ids = new HashMap<>();          // "type name" -> value
    for (String line : Files.readAllLines(outDir.resolve("R.txt"))) {
      String[] f = line.split(" ", 4);
      if (f.length < 4) continue;
      ids.put(f[1] + " " + f[2], f[0] + " " + f[3]);
    }
    Map<String, List<Path>> byPkg = new LinkedHashMap<>();  // several AARs may share one R package
    for (Lib l : libs)
      if (l.rtxt != null && l.pkg != null && !l.pkg.equals(appPkg)) byPkg.computeIfAbsent(l.pkg, k -> new ArrayList<>()).add(l.rtxt);
    if (a.length > 4) for (String pkg : a[4].split(",")) byPkg.put(pkg, List.of(outDir.resolve("R.txt")));
    for (var e : byPkg.entrySet()) writeLibR(e.getKey(), e.getValue(), ids, genDir);
    int nR = byPkg.size();

    // Robolectric (binary resources mode) reads this from the test class path
    Path cfg = build.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg,
        "android_merged_manifest=" + manifest + "\n" +
        "android_resource_apk=" + outDir.resolve("resources.ap_") + "\n" +
        "android_custom_package=" + appPkg + "\n");
    System.out.printf("[android-res] %d AARs, %d library R classes, %d ms%n", libs.size(), nR, System.currentTimeMillis() - t0);
  }

  // ---------- aapt install ----------
  static void ensureAapt(String framework) throws Exception {
    boolean debianFramework = framework.startsWith("/usr/share/android-framework-res");
    if (onPath("aapt") && (!debianFramework || Files.exists(Paths.get(framework)))) return;
    if (!onPath("apt-get")) throw new IllegalStateException("aapt missing: apt-get install aapt");
    List<String> pre = "root".equals(System.getProperty("user.name")) ? List.of() : List.of("sudo", "-n");
    List<String> install = new ArrayList<>(pre);
    install.addAll(List.of("apt-get", "install", "-y", "-qq", "--no-install-recommends", "aapt"));
    if (debianFramework) install.add("android-framework-res");
    System.out.println("[android-res] aapt missing: " + String.join(" ", install));
    if (runQuiet(install) != 0) {
      List<String> update = new ArrayList<>(pre);
      update.addAll(List.of("apt-get", "update", "-qq"));
      runQuiet(update);
      if (runQuiet(install) != 0) throw new IllegalStateException("failed: " + String.join(" ", install));
    }
  }

  static boolean onPath(String exe) {
    for (String d : System.getenv().getOrDefault("PATH", "/usr/bin").split(File.pathSeparator))
      if (Files.isExecutable(Paths.get(d, exe))) return true;
    return false;
  }

  static int runQuiet(List<String> cmd) throws Exception {
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD);
    pb.environment().put("DEBIAN_FRONTEND", "noninteractive");
    return pb.start().waitFor();
  }

  static void run(List<String> cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    // aapt v1 warns a lot about library resources; show only errors
    String errs = out.lines().filter(s -> s.contains("error") || s.contains("ERROR")).collect(Collectors.joining("\n"));
    if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + "):\n" + (errs.isEmpty() ? out : errs));
  }

  static List<String> readList(Path f) throws IOException {
    if (!Files.exists(f)) return List.of();
    String s = Files.readString(f).trim();
    if (s.isEmpty()) return List.of();
    return Arrays.asList(s.split(File.pathSeparator));
  }

  // ---------- AAR unpacking ----------
  static class Lib { String name, pkg; Path res, rtxt; }

  static Lib unpack(Path aar, Path classesDir, Path aarRes) throws IOException {
    Lib l = new Lib();
    String fn = aar.getFileName().toString().replaceAll("\\.aar$", "");
    String group = aar.getParent().getParent().getParent().toString();  // .../group/path/artifact/version/x.aar
    l.name = fn + "-" + Integer.toHexString(group.hashCode());
    Path dir = aarRes.resolve(l.name);
    try (ZipFile z = new ZipFile(aar.toFile())) {
      for (ZipEntry e : Collections.list(z.entries())) {
        String n = e.getName();
        if (e.isDirectory()) continue;
        if (n.equals("AndroidManifest.xml")) {
          l.pkg = packageOf(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
        } else if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          try (ZipInputStream in = new ZipInputStream(z.getInputStream(e))) {
            for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
              String cn = c.getName();
              if (c.isDirectory() || cn.equals("META-INF/MANIFEST.MF") || cn.endsWith("module-info.class")) continue;
              Path t = classesDir.resolve(cn).normalize();
              if (!t.startsWith(classesDir)) continue;
              Files.createDirectories(t.getParent());
              Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
            }
          }
        } else if (n.startsWith("res/") || n.equals("R.txt")) {
          Path t = dir.resolve(n).normalize();
          if (!t.startsWith(dir)) continue;
          Files.createDirectories(t.getParent());
          try (InputStream in = z.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
        }
      }
    }
    if (Files.isDirectory(dir.resolve("res")) && hasFiles(dir.resolve("res"))) l.res = dir.resolve("res");
    if (Files.exists(dir.resolve("R.txt")) && Files.size(dir.resolve("R.txt")) > 0) l.rtxt = dir.resolve("R.txt");
    return l;
  }

  static void deleteTree(Path d) throws IOException {
    try (Stream<Path> s = Files.walk(d)) { for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p); }
  }

  static boolean hasFiles(Path d) throws IOException {
    try (Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); }
  }

  static String packageOf(String manifestXml) {
    Matcher m = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL).matcher(manifestXml);
    return m.find() ? m.group(1) : null;
  }

  // ---------- aapt2-era XML -> aapt v1 ----------
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

  static void fixLibraryResources(List<Lib> libs, int frameworkApi) throws IOException {
    Pattern vq = Pattern.compile(".*-v(\\d+)$");
    for (Lib l : libs) if (l.res != null)
      try (DirectoryStream<Path> ds = Files.newDirectoryStream(l.res)) {
        for (Path d : ds) {
          Matcher m = vq.matcher(d.getFileName().toString());
          if (m.matches() && Integer.parseInt(m.group(1)) > frameworkApi) deleteTree(d);
        }
      }
    List<Path> files = new ArrayList<>();
    for (Lib l : libs) if (l.res != null)
      try (Stream<Path> s = Files.walk(l.res)) { s.filter(p -> p.toString().endsWith(".xml")).forEach(files::add); }
    Map<String, String> macros = new HashMap<>();
    Map<Path, String> text = new HashMap<>();
    for (Path f : files) {
      String s = Files.readString(f);
      text.put(f, s);
      if (s.contains("<macro")) { Matcher m = MACRO.matcher(s); while (m.find()) macros.put(m.group(1), m.group(2).trim()); }
    }
    for (Path f : files) {
      String s = text.get(f), o = s;
      boolean values = f.getParent().getFileName().toString().startsWith("values");
      if (values) {
        if (s.contains("<macro")) s = MACRO.matcher(s).replaceAll("");
        if (s.contains("<id")) s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
        if (s.contains("name=\"android:")) s = stripAndroidAttrFormats(s);
        // aapt v1 takes a fraction dimen only in the <item type="dimen"> form
        if (s.contains("%</dimen>")) s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
      }
      // aapt2 accepts a forward @id/x to an id that is only created later by @+id/x; aapt v1 does not
      if (!values && s.contains("\"@id/")) s = s.replace("\"@id/", "\"@+id/");
      if (s.contains("@macro/")) s = expandMacros(s, macros);
      if (!s.equals(o)) Files.writeString(f, s);
    }
  }

  // <attr name="android:x" format="..."/> inside a declare-styleable redefines a framework attr for aapt v1
  static String stripAndroidAttrFormats(String s) {
    Matcher m = Pattern.compile("<attr\\s[^>]*>").matcher(s);
    StringBuilder b = new StringBuilder();
    while (m.find()) {
      String tag = m.group();
      if (tag.contains("name=\"android:") && tag.contains("format=")) tag = tag.replaceAll("\\s+format=\"[^\"]*\"", "");
      m.appendReplacement(b, Matcher.quoteReplacement(tag));
    }
    m.appendTail(b);
    return b.toString();
  }

  static String expandMacros(String s, Map<String, String> macros) {
    for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
      Matcher m = MACRO_REF.matcher(s);
      StringBuilder b = new StringBuilder();
      while (m.find()) {
        String v = macros.get(m.group(1));
        if (v == null) throw new IllegalStateException("undefined macro " + m.group(1));
        m.appendReplacement(b, Matcher.quoteReplacement(v));
      }
      m.appendTail(b);
      s = b.toString();
    }
    return s;
  }

  // ---------- library R classes ----------
  static void writeLibR(String pkg, List<Path> rtxts, Map<String, String> ids, Path genDir) throws IOException {
    TreeMap<String, List<String>> byType = new TreeMap<>();
    Set<String> seen = new HashSet<>();
    List<String> lines = new ArrayList<>();
    for (Path r : rtxts) lines.addAll(Files.readAllLines(r));
    for (String line : lines) {
      String[] f = line.split(" ", 4);
      if (f.length < 4 || !seen.add(f[1] + " " + f[2])) continue;
      String v = ids.get(f[1] + " " + f[2]);
      // a few R.txt symbols exist in no AAR of this build (material 1.12 lists drawables that appcompat 1.7 dropped)
      if (v == null) continue;
      String[] tv = v.split(" ", 2);
      String java;
      if (tv[0].equals("int[]")) java = "    public static final int[] " + f[2] + " = " + tv[1] + ";";
      else java = "    public static final int " + f[2] + " = " + tv[1] + ";";
      byType.computeIfAbsent(f[1], k -> new ArrayList<>()).add(java);
    }
    StringBuilder b = new StringBuilder("/* generated from R.txt by tools/AndroidRes.java */\npackage " + pkg + ";\n\npublic final class R {\n");
    for (var e : byType.entrySet()) {
      b.append("  public static final class ").append(e.getKey()).append(" {\n");
      for (String j : e.getValue()) b.append(j).append('\n');
      b.append("  }\n");
    }
    b.append("}\n");
    Path out = genDir.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(out.getParent());
    Files.writeString(out, b);
  }
}
