// Stand-in for the game class net.minecraft.nbt.NbtIo (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2507 {
    public class_2507() {}
    /** Writes the tag, gzipped, as the game's root compound with an empty name; the stream is closed. */
    public static void method_10634(net.minecraft.class_2487 p0, java.io.OutputStream p1) throws java.io.IOException {
        try (java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.BufferedOutputStream(new java.util.zip.GZIPOutputStream(p1)))) {
            out.writeByte(10);
            out.writeUTF("");
            p0.method_10713(out);
        }
    }
    public static net.minecraft.class_2487 method_10629(java.io.InputStream p0) throws java.io.IOException {
        try (java.io.DataInputStream in = new java.io.DataInputStream(new java.io.BufferedInputStream(new java.util.zip.GZIPInputStream(p0)))) {
            if (in.readByte() != 10) throw new java.io.IOException("Root tag must be a named compound tag");
            in.readUTF();
            return class_2487.read(in);
        }
    }
}
