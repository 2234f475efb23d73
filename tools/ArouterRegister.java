/*
 * Rewrites the compiled LogisticsCenter class in place so that loadRouterMap registers a fixed,
 * sorted list of route tables. It lists the routes folder under the given classes directory and
 * keeps the top-level Root, Interceptors and Providers tables. ASM then replaces that one method's
 * body, and the bytes are written back over the same file.
 */
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import org.objectweb.asm.*;

/**
 * Build step run by Maven at process-classes: what ARouter's Gradle register plugin does. It writes the body of
 * LogisticsCenter.loadRouterMap() so that it registers every generated ARouter$$Root$$, $$Interceptors$$ and
 * $$Providers$$ class of com.alibaba.android.arouter.routes, and ARouter never scans the dex files.
 * Argument: the classes folder.
 */
public class ArouterRegister {
    static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";

    public static void main(String[] a) throws Exception {
        Path classes = Paths.get(a[0]);
        List<String> tables;
        try (Stream<Path> s = Files.list(classes.resolve("com/alibaba/android/arouter/routes"))) {
            // Cutting the six-character .class suffix turns ARouter$$Root$$app.class into
            // com.alibaba.android.arouter.routes.ARouter$$Root$$app; [^$]+ rejects inner classes.
            tables = s.map(p -> p.getFileName().toString())
                    .filter(n -> n.matches("ARouter\\$\\$(Root|Interceptors|Providers)\\$\\$[^$]+\\.class"))
                    .map(n -> "com.alibaba.android.arouter.routes." + n.substring(0, n.length() - 6))
                    .sorted().collect(Collectors.toList());
        }
        Path center = classes.resolve(CENTER + ".class");
        ClassReader cr = new ClassReader(Files.readAllBytes(center));
        // COMPUTE_MAXS replaces the visitMaxs(0, 0) below with real sizes.
        ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        cr.accept(new ClassVisitor(Opcodes.ASM9, cw) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, ex);
                if (!name.equals("loadRouterMap")) return mv;
                // The straight-line body needs no stack map frames: store false into
                // registerByPlugin, call register once per table name, then return.
                mv.visitCode();
                mv.visitInsn(Opcodes.ICONST_0);
                mv.visitFieldInsn(Opcodes.PUTSTATIC, CENTER, "registerByPlugin", "Z");
                for (String t : tables) {
                    mv.visitLdcInsn(t);
                    mv.visitMethodInsn(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false);
                }
                mv.visitInsn(Opcodes.RETURN);
                mv.visitMaxs(0, 0);
                mv.visitEnd();
                // Returning null makes the reader drop the old body.
                return null;
            }
        }, 0);
        Files.write(center, cw.toByteArray());
        System.out.println("ArouterRegister: " + tables.size() + " route tables registered: " + tables);
    }
}
