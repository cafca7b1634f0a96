/*
 * addByteData appends each chunk to one growing buffer. flushTsData takes each whole packet from
 * it, shifts its clock fields in place through adjust, and keeps the incomplete tail for the next
 * call. adjust records each shifted PTS in mPts, so getPTS covers only packets already flushed.
 */
package com.calmelia.tv.work.hlsplayer;

import java.io.ByteArrayOutputStream;

/**
 * Collects MPEG-TS bytes and hands them on in whole 188-byte packets, with every PCR, PTS and DTS
 * moved forward by ptsAdd (90 kHz units), so sections of a playlist that each start their clock
 * at 0 play on as one timeline. getPTS gives the last PTS handed on.
 */
public class TsPacketBufferManager {

    private static final int PACKET_SIZE = 188;
    private static final int SYNC_BYTE = 0x47;
    /**
     * Clock sums are kept to 33 bits, so they wrap: 0x1FFFFFFFF plus 1 gives 0.
     */
    private static final long MASK_33 = (1L << 33) - 1;

    private final long mPtsAdd;
    private byte[] mBuffer = new byte[0];
    private long mPts = 0;

    public TsPacketBufferManager(long ptsAdd) {
        mPtsAdd = ptsAdd;
    }

    public void addByteData(byte[] data) {
        // Every add copies the leftover tail and the new data into a fresh array.
        byte[] buffer = new byte[mBuffer.length + data.length];
        System.arraycopy(mBuffer, 0, buffer, 0, mBuffer.length);
        System.arraycopy(data, 0, buffer, mBuffer.length, data.length);
        mBuffer = buffer;
    }

    /**
     * The whole packets buffered so far, adjusted, or null when there is none yet; bytes before a
     * sync byte are dropped and an incomplete packet stays buffered.
     */
    public byte[] flushTsData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        // A sync byte less than 188 bytes from the end waits for more data.
        while (offset + PACKET_SIZE <= mBuffer.length) {
            if ((mBuffer[offset] & 0xFF) != SYNC_BYTE) {
                offset++;
                continue;
            }
            byte[] packet = new byte[PACKET_SIZE];
            System.arraycopy(mBuffer, offset, packet, 0, PACKET_SIZE);
            adjust(packet);
            out.write(packet, 0, PACKET_SIZE);
            offset += PACKET_SIZE;
        }
        byte[] rest = new byte[mBuffer.length - offset];
        System.arraycopy(mBuffer, offset, rest, 0, rest.length);
        mBuffer = rest;
        return out.size() == 0 ? null : out.toByteArray();
    }

    public long getPTS() {
        return mPts;
    }

    private void adjust(byte[] p) {
        boolean payloadStart = (p[1] & 0x40) != 0;
        // adaptation_field_control: 1 is payload only, 2 is adaptation field only, 3 is both.
        int adaptation = (p[3] >> 4) & 0x03;
        int payload = 4;
        if (adaptation == 2 || adaptation == 3) {
            int length = p[4] & 0xFF;
            // A PCR needs the flags byte plus six PCR bytes, hence a length of at least 7.
            if (length > 0 && (p[5] & 0x10) != 0 && length >= 7) {
                // The 33-bit base spans bytes 6 to 9 and the top bit of byte 10; the lower seven
                // bits of byte 10 are kept as they were.
                long pcr = ((long) (p[6] & 0xFF) << 25) | ((p[7] & 0xFF) << 17) | ((p[8] & 0xFF) << 9)
                        | ((p[9] & 0xFF) << 1) | ((p[10] & 0xFF) >> 7);
                pcr = (pcr + mPtsAdd) & MASK_33;
                p[6] = (byte) (pcr >> 25);
                p[7] = (byte) (pcr >> 17);
                p[8] = (byte) (pcr >> 9);
                p[9] = (byte) (pcr >> 1);
                p[10] = (byte) ((p[10] & 0x7F) | ((pcr & 1) << 7));
            }
            // The payload follows the length byte and the field, so a length of 7 puts it at
            // offset 12.
            payload = 5 + length;
        }
        // A PES header up to the end of its PTS needs 14 bytes in this packet.
        if (!payloadStart || adaptation == 0 || adaptation == 2 || payload + 14 > PACKET_SIZE) {
            return;
        }
        if (p[payload] != 0 || p[payload + 1] != 0 || p[payload + 2] != 1) {
            return;
        }
        int streamId = p[payload + 3] & 0xFF;
        // Stream ids 0xC0 to 0xEF cover the MPEG audio and video streams; others are left alone.
        if (streamId < 0xC0 || streamId > 0xEF) {
            return;
        }
        // PTS_DTS_flags: 2 means PTS only, 3 means PTS and then DTS five bytes later.
        int flags = (p[payload + 7] >> 6) & 0x03;
        if (flags == 2 || flags == 3) {
            long pts = (readTimestamp(p, payload + 9) + mPtsAdd) & MASK_33;
            writeTimestamp(p, payload + 9, pts);
            mPts = pts;
            if (flags == 3 && payload + 19 <= PACKET_SIZE) {
                writeTimestamp(p, payload + 14, (readTimestamp(p, payload + 14) + mPtsAdd) & MASK_33);
            }
        }
    }

    private static long readTimestamp(byte[] p, int i) {
        // Joins 3, 15 and 15 bits, skipping the marker bit after each group.
        return ((long) ((p[i] >> 1) & 0x07) << 30) | ((p[i + 1] & 0xFF) << 22) | (((p[i + 2] & 0xFF) >> 1) << 15)
                | ((p[i + 3] & 0xFF) << 7) | ((p[i + 4] & 0xFF) >> 1);
    }

    private static void writeTimestamp(byte[] p, int i, long value) {
        // The 0xF1 mask keeps the prefix nibble and the marker bit; only bits 32 to 30 are
        // replaced.
        p[i] = (byte) ((p[i] & 0xF1) | ((value >> 29) & 0x0E));
        p[i + 1] = (byte) (value >> 22);
        p[i + 2] = (byte) (((value >> 14) & 0xFE) | 0x01);
        p[i + 3] = (byte) (value >> 7);
        p[i + 4] = (byte) (((value << 1) & 0xFE) | 0x01);
    }
}
