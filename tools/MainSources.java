/*
 * The one list of first-commit files still left out of the build is the README's section
 * "Left out of the build" (lines "- `path/under/src/main/java`: reason").
 * Run by exec-maven-plugin at generate-sources as a JDK single-file program:
 *   java tools/MainSources.java <basedir> <buildDir>
 * It mirrors src/main/java into <buildDir>/main-sources as symbolic links, leaving those files out;
 * kotlinc and javac compile that tree.
 */
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

public class MainSources {
  public static void main(String[] a) throws IOException {
    Path base = Paths.get(a[0]).toAbsolutePath(), src = base.resolve("src/main/java");
    Path out = Paths.get(a[1]).toAbsolutePath().resolve("main-sources");
    Set<String> leftOut = leftOut(Files.readString(base.resolve("README.md")));
    if (Files.exists(out)) try (Stream<Path> s = Files.walk(out)) {
      for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
    }
    int n = 0;
    try (Stream<Path> s = Files.walk(src)) {
      for (Path p : s.filter(Files::isRegularFile).toList()) {
        String rel = src.relativize(p).toString().replace('\\', '/');
        if (leftOut.remove(rel)) continue;
        Path t = out.resolve(rel);
        Files.createDirectories(t.getParent());
        Files.createSymbolicLink(t, p);
        n++;
      }
    }
    if (!leftOut.isEmpty()) throw new IllegalStateException("README lists files that do not exist: " + leftOut);
    System.out.printf("[main-sources] %d files in the build%n", n);
  }

  static Set<String> leftOut(String readme) {
    Matcher section = Pattern.compile("(?ms)^## Left out of the build\\s*$(.*?)(?=^## |\\z)").matcher(readme);
    Set<String> files = new LinkedHashSet<>();
    if (!section.find()) return files;
    Matcher m = Pattern.compile("(?m)^- `([^`]+)`").matcher(section.group(1));
    while (m.find()) files.add(m.group(1));
    return files;
  }
}
