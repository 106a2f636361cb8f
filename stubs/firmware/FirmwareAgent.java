/*
 * Stand-in for the TV box's firmware, which is a device and not rebuilt here. A Java agent that adds
 * the firmware's own static methods to android.os.Environment when Robolectric loads it:
 * getHostStorageDirectory() is the folder named by the system property "usb" (/mnt/usb_storage
 * when unset), getHostStorage_Extern_0_State() is MEDIA_MOUNTED while that folder exists and
 * MEDIA_REMOVED otherwise, and the ports 1 to 5 are MEDIA_REMOVED.
 */
package firmware;

import android.os.Environment;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import java.io.File;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

public class FirmwareAgent implements ClassFileTransformer {
    private static final String SELF = "firmware/FirmwareAgent";

    public static void premain(String args, Instrumentation instrumentation) {
        instrumentation.addTransformer(new FirmwareAgent());
    }

    public static File hostStorageDirectory() {
        return new File(System.getProperty("usb", "/mnt/usb_storage"));
    }

    public static String hostStorageState(int port) {
        return port == 0 && hostStorageDirectory().isDirectory()
                ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED;
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
            ProtectionDomain domain, byte[] bytes) {
        if (!"android/os/Environment".equals(className)) {
            return null;
        }
        ClassReader reader = new ClassReader(bytes);
        ClassWriter writer = new ClassWriter(reader, 0);
        reader.accept(writer, 0);
        MethodVisitor mv = writer.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC,
                "getHostStorageDirectory", "()Ljava/io/File;", null, null);
        mv.visitCode();
        mv.visitMethodInsn(Opcodes.INVOKESTATIC, SELF, "hostStorageDirectory", "()Ljava/io/File;", false);
        mv.visitInsn(Opcodes.ARETURN);
        mv.visitMaxs(1, 0);
        mv.visitEnd();
        for (int port = 0; port <= 5; port++) {
            mv = writer.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC,
                    "getHostStorage_Extern_" + port + "_State", "()Ljava/lang/String;", null, null);
            mv.visitCode();
            mv.visitInsn(Opcodes.ICONST_0 + port);
            mv.visitMethodInsn(Opcodes.INVOKESTATIC, SELF, "hostStorageState", "(I)Ljava/lang/String;", false);
            mv.visitInsn(Opcodes.ARETURN);
            mv.visitMaxs(1, 0);
            mv.visitEnd();
        }
        return writer.toByteArray();
    }
}
