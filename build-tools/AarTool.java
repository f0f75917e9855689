import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step (run by exec-maven-plugin, generate-sources): unpacks the AARs that
 * maven-dependency-plugin copied into target/aars/{main,test}, puts their classes into
 * target/classes (test-only ones into target/test-classes), runs Debian's aapt over the app's and
 * the AARs' resources to make R and the resource apk, and writes Robolectric's test config.
 *
 * Arguments: project dir, target dir, aapt executable, framework-res.apk.
 */
public class AarTool {
    public static void main(String[] args) throws Exception {
        Path project = Paths.get(args[0]);
        Path target = Paths.get(args[1]);
        String aapt = args[2];
        String frameworkRes = args[3];

        Path unpacked = target.resolve("aars/unpacked");
        List<String> resDirs = new ArrayList<>();
        List<String> assetDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (String scope : new String[] {"main", "test"}) {
            Path dir = target.resolve("aars").resolve(scope);
            // A scope folder that was never created, because that scope has no AARs, is skipped
            // without error.
            if (!Files.isDirectory(dir)) continue;
            Path classesOut = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            Files.createDirectories(classesOut);
            List<Path> aars = new ArrayList<>();
            try (DirectoryStream<Path> s = Files.newDirectoryStream(dir, "*.aar")) {
                s.forEach(aars::add);
            }
            // Sorting by file name fixes the order in which AARs overwrite each other's classes
            // and the order of their -S folders.
            Collections.sort(aars);
            for (Path aar : aars) {
                // Only a trailing .aar is cut, so lib-1.2.aar unpacks into unpacked/lib-1.2.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path out = unpacked.resolve(name);
                unzip(aar, out, null);
                Path classesJar = out.resolve("classes.jar");
                // The suffix keeps resources and META-INF out of the classes folder; a class
                // already there from an earlier jar is replaced.
                if (Files.exists(classesJar)) unzip(classesJar, classesOut, ".class");
                Path libs = out.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (DirectoryStream<Path> s = Files.newDirectoryStream(libs, "*.jar")) {
                        for (Path jar : s) unzip(jar, classesOut, ".class");
                    }
                }
                // Test AARs give classes only; their res and assets never reach aapt.
                if (!scope.equals("main")) continue;
                Path res = out.resolve("res");
                // A res tree that holds only empty folders is left out, so it adds no -S and no
                // extra package.
                if (Files.isDirectory(res) && hasFiles(res)) {
                    resDirs.add(res.toString());
                    String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
                    // A package is listed once even when several AARs declare it.
                    if (pkg != null && !packages.contains(pkg)) packages.add(pkg);
                }
                Path assets = out.resolve("assets");
                if (Files.isDirectory(assets)) assetDirs.add(assets.toString());
            }
        }

        Path manifest = project.resolve("src/main/AndroidManifest.xml");
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        Path apk = target.resolve("resources.ap_");
        List<String> cmd = new ArrayList<>(Arrays.asList(aapt, "package", "-f", "-m",
                "--auto-add-overlay", "-M", manifest.toString(), "-I", frameworkRes));
        Path appRes = project.resolve("src/main/res");
        if (Files.isDirectory(appRes)) cmd.addAll(Arrays.asList("-S", appRes.toString()));
        Path appAssets = project.resolve("src/main/assets");
        if (Files.isDirectory(appAssets)) cmd.addAll(Arrays.asList("-A", appAssets.toString()));
        for (String r : resDirs) cmd.addAll(Arrays.asList("-S", r));
        // Packages are joined with ':', so aapt writes an R class for each AAR package as well as
        // for the app's.
        if (!packages.isEmpty()) cmd.addAll(Arrays.asList("--extra-packages", String.join(":", packages)));
        cmd.addAll(Arrays.asList("-J", rDir.toString(), "-F", apk.toString()));
        // aapt takes one -A; the AARs' assets are merged into one folder for it.
        if (!assetDirs.isEmpty()) {
            Path merged = target.resolve("aars/assets");
            // The app's assets are copied first, so an AAR file with the same relative path
            // replaces the app's copy.
            if (Files.isDirectory(appAssets)) copyTree(appAssets, merged);
            for (String a : assetDirs) copyTree(Paths.get(a), merged);
            // When the app has assets, the existing -A value is replaced by the merged folder;
            // otherwise -A is inserted just before -J, which is always in the list.
            int i = cmd.indexOf("-A");
            if (i >= 0) cmd.set(i + 1, merged.toString());
            else cmd.addAll(cmd.indexOf("-J"), Arrays.asList("-A", merged.toString()));
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the build, and the message carries the whole command line.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Paths are written absolute, so the properties do not depend on the working folder of
        // whoever reads them.
        String text = "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=" + manifestPackage(manifest) + "\n";
        Files.write(config, text.getBytes("UTF-8"));
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (var s = Files.walk(dir)) {
            // Returns true as soon as one regular file is found at any depth, and the walk stops
            // there.
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first package="..." match in the raw text; the result is null when the file is
        // missing or holds no match.
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"")
                .matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
        return m.find() ? m.group(1) : null;
    }

    static void unzip(Path zip, Path out, String suffix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                if (suffix != null && !e.getName().endsWith(suffix)) continue;
                // An entry name such as ../x normalizes to a path outside out and is skipped by
                // the next check, so nothing is written beyond out.
                Path f = out.resolve(e.getName()).normalize();
                if (!f.startsWith(out)) continue;
                Files.createDirectories(f.getParent());
                // Reads from in only up to the end of the current entry, so the loop then moves on
                // to the next one.
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (var s = Files.walk(from)) {
            // The walk visits a folder before its contents, so each target folder exists before
            // files are copied into it; from itself maps to to.
            for (Path f : (Iterable<Path>) s::iterator) {
                // For example, from/a/b.txt becomes to/a/b.txt.
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
