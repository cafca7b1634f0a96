/*
 * Stand-in for the remote image and video servers: solid-colour PNG pictures and short H.264/MP4
 * videos, built in code (a grey 128x72 picture at one frame per second, an IDR frame every 5 s).
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

class Media {

    private static final int WIDTH_MBS = 8;
    private static final int HEIGHT_MBS = 5;
    private static final int GOP = 5;

    static byte[] png(int width, int height, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                boolean edge = x < 2 || y < 2 || x >= width - 2 || y >= height - 2;
                int c = edge ? 0xFFFFFF : rgb;
                raw.write(c >> 16);
                raw.write(c >> 8);
                raw.write(c);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        Bytes ihdr = new Bytes().i32(width).i32(height).u8(8).u8(2).u8(0).u8(0).u8(0);
        chunk(out, "IHDR", ihdr.get());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes();
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] head = new Bytes().i32(data.length).get();
        out.write(head, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        byte[] tail = new Bytes().i32((int) crc.getValue()).get();
        out.write(tail, 0, 4);
    }

    static byte[] mp4(int seconds) {
        int n = Math.max(1, seconds);
        byte[] sps = nal(0x67, sps());
        byte[] pps = nal(0x68, pps());
        List<byte[]> samples = new ArrayList<>();
        List<Integer> sync = new ArrayList<>();
        int idr = 0;
        for (int f = 0; f < n; f++) {
            byte[] sample = f % GOP == 0 ? nal(0x65, idrSlice(idr++ % 2)) : nal(0x41, pSlice(f % GOP));
            if (f % GOP == 0) {
                sync.add(f + 1);
            }
            samples.add(new Bytes().i32(sample.length).raw(sample).get());
        }
        int mdatSize = 8;
        for (byte[] s : samples) {
            mdatSize += s.length;
        }
        byte[] ftyp = box("ftyp", new Bytes().str("isom").i32(512).str("isom").str("iso2").str("avc1").str("mp41").get());
        byte[] moov = moov(n, samples, sync, sps, pps, 0);
        moov = moov(n, samples, sync, sps, pps, ftyp.length + moov.length + 8);
        Bytes out = new Bytes().raw(ftyp).raw(moov).i32(mdatSize).str("mdat");
        for (byte[] s : samples) {
            out.raw(s);
        }
        return out.get();
    }

    private static byte[] moov(int n, List<byte[]> samples, List<Integer> sync, byte[] sps, byte[] pps, int offset) {
        int duration = n * 1000;
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        Bytes mvhd = new Bytes().i32(0).i32(0).i32(0).i32(1000).i32(duration).i32(0x10000).u16(0x100).zeros(10);
        Bytes tkhd = new Bytes().i32(3).i32(0).i32(0).i32(1).i32(0).i32(duration).zeros(8).u16(0).u16(0).u16(0).u16(0);
        for (int m : matrix) {
            mvhd.i32(m);
            tkhd.i32(m);
        }
        mvhd.zeros(24).i32(2);
        tkhd.i32(WIDTH_MBS * 16 << 16).i32(72 << 16);
        byte[] mdhd = box("mdhd", new Bytes().i32(0).i32(0).i32(0).i32(1000).i32(duration).u16(0x55c4).u16(0).get());
        byte[] hdlr = box("hdlr", new Bytes().i32(0).i32(0).str("vide").zeros(12).str("VideoHandler").u8(0).get());
        byte[] vmhd = box("vmhd", new Bytes().i32(1).zeros(8).get());
        byte[] dinf = box("dinf", box("dref", new Bytes().i32(0).i32(1).raw(box("url ", new Bytes().i32(1).get())).get()));
        byte[] avcC = box("avcC", new Bytes().u8(1).u8(66).u8(0xC0).u8(20).u8(0xFF).u8(0xE1)
                .u16(sps.length).raw(sps).u8(1).u16(pps.length).raw(pps).get());
        byte[] avc1 = box("avc1", new Bytes().zeros(6).u16(1).zeros(16).u16(WIDTH_MBS * 16).u16(72)
                .i32(0x480000).i32(0x480000).i32(0).u16(1).zeros(32).u16(0x18).u16(0xFFFF).raw(avcC).get());
        byte[] stsd = box("stsd", new Bytes().i32(0).i32(1).raw(avc1).get());
        byte[] stts = box("stts", new Bytes().i32(0).i32(1).i32(n).i32(1000).get());
        Bytes stssBody = new Bytes().i32(0).i32(sync.size());
        for (int s : sync) {
            stssBody.i32(s);
        }
        byte[] stsc = box("stsc", new Bytes().i32(0).i32(1).i32(1).i32(n).i32(1).get());
        Bytes stszBody = new Bytes().i32(0).i32(0).i32(n);
        for (byte[] s : samples) {
            stszBody.i32(s.length);
        }
        byte[] stco = box("stco", new Bytes().i32(0).i32(1).i32(offset).get());
        byte[] stbl = box("stbl", new Bytes().raw(stsd).raw(stts).raw(box("stss", stssBody.get())).raw(stsc)
                .raw(box("stsz", stszBody.get())).raw(stco).get());
        byte[] minf = box("minf", new Bytes().raw(vmhd).raw(dinf).raw(stbl).get());
        byte[] mdia = box("mdia", new Bytes().raw(mdhd).raw(hdlr).raw(minf).get());
        byte[] trak = box("trak", new Bytes().raw(box("tkhd", tkhd.get())).raw(mdia).get());
        return box("moov", new Bytes().raw(box("mvhd", mvhd.get())).raw(trak).get());
    }

    private static byte[] box(String type, byte[] body) {
        return new Bytes().i32(body.length + 8).str(type).raw(body).get();
    }

    private static byte[] sps() {
        Bits b = new Bits();
        b.u(8, 66).u(8, 0xC0).u(8, 20).ue(0).ue(0).ue(2).ue(1).u(1, 0).ue(WIDTH_MBS - 1).ue(HEIGHT_MBS - 1)
                .u(1, 1).u(1, 1).u(1, 1).ue(0).ue(0).ue(0).ue(4).u(1, 0);
        return b.trailing();
    }

    private static byte[] pps() {
        Bits b = new Bits();
        b.ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0).se(0).se(0).se(0).u(1, 1).u(1, 0).u(1, 0);
        return b.trailing();
    }

    private static byte[] idrSlice(int idrId) {
        Bits b = new Bits();
        b.ue(0).ue(7).ue(0).u(4, 0).ue(idrId).u(1, 0).u(1, 0).se(0).ue(1);
        for (int i = 0; i < WIDTH_MBS * HEIGHT_MBS; i++) {
            b.ue(3).ue(0).se(0).u(1, 1);
        }
        return b.trailing();
    }

    private static byte[] pSlice(int frameNum) {
        Bits b = new Bits();
        b.ue(0).ue(5).ue(0).u(4, frameNum).u(1, 0).u(1, 0).u(1, 0).se(0).ue(1).ue(WIDTH_MBS * HEIGHT_MBS);
        return b.trailing();
    }

    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header);
        int zeros = 0;
        for (byte value : rbsp) {
            int v = value & 0xFF;
            if (zeros >= 2 && v <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(v);
            zeros = v == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    private static class Bits {
        private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();
        private int mCurrent;
        private int mCount;

        Bits u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                mCurrent = (mCurrent << 1) | ((value >> i) & 1);
                if (++mCount == 8) {
                    mOut.write(mCurrent);
                    mCurrent = 0;
                    mCount = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int v = value + 1;
            int len = 32 - Integer.numberOfLeadingZeros(v);
            return u(len - 1, 0).u(len, v);
        }

        Bits se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        byte[] trailing() {
            u(1, 1);
            while (mCount != 0) {
                u(1, 0);
            }
            return mOut.toByteArray();
        }
    }

    private static class Bytes {
        private final ByteArrayOutputStream mBytes = new ByteArrayOutputStream();
        private final DataOutputStream mOut = new DataOutputStream(mBytes);

        Bytes u8(int v) {
            return write(1, v);
        }

        Bytes u16(int v) {
            return write(2, v);
        }

        Bytes i32(int v) {
            return write(4, v);
        }

        Bytes zeros(int n) {
            return raw(new byte[n]);
        }

        Bytes str(String s) {
            return raw(s.getBytes());
        }

        Bytes raw(byte[] b) {
            mBytes.write(b, 0, b.length);
            return this;
        }

        private Bytes write(int size, int v) {
            try {
                if (size == 1) {
                    mOut.writeByte(v);
                } else if (size == 2) {
                    mOut.writeShort(v);
                } else {
                    mOut.writeInt(v);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        byte[] get() {
            return mBytes.toByteArray();
        }
    }
}
