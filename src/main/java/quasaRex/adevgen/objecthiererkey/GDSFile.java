/*
 * Converts a list of Structure objects to and from the GDSII binary stream format. write emits the
 * library header and the units, then each structure with its Boundary elements and closing
 * records, in the order the format requires. read walks a file's records until ENDLIB, building a
 * Structure between each BGNSTR and ENDSTR and a Boundary at each ENDEL that closes a BOUNDARY.
 * DataOutputStream and DataInputStream are big-endian, as GDSII is.
 */
package quasaRex.adevgen.objecthiererkey;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Vector;

/**
 * A GDSII library of structures, written to and read from the GDSII stream format: records of a
 * 2-byte length, a record type and a data type, big-endian.
 */
public class GDSFile
{
    /**
     * Each constant holds the record type in its high byte and the data type in its low byte,
     * which is how read and write both handle the type word.
     */
    private static final int HEADER = 0x0002, BGNLIB = 0x0102, LIBNAME = 0x0206, UNITS = 0x0305,
        ENDLIB = 0x0400, BGNSTR = 0x0502, STRNAME = 0x0606, ENDSTR = 0x0700, BOUNDARY = 0x0800,
        LAYER = 0x0D02, DATATYPE = 0x0E02, XY = 0x1003, ENDEL = 0x1100;
    private Vector<Structure> v_Structure = new Vector<Structure>();

    public Vector<Structure> getV_Structure()
    {
        return v_Structure;
    }

    public void setV_Structure(Vector<Structure> v_Structure)
    {
        this.v_Structure = v_Structure;
    }

    public void write(File file) throws IOException
    {
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
        try
        {
            record(out, HEADER, 2);
            // This stream version number is the HEADER record's only data.
            out.writeShort(600);
            writeDate(out, BGNLIB);
            writeString(out, LIBNAME, file.getName());
            // UNITS holds two 8-byte reals: user units per database unit, then metres per database
            // unit, so one coordinate step is 1e-3 user units and 1e-9 m.
            record(out, UNITS, 16);
            out.writeLong(toReal(1e-3));
            out.writeLong(toReal(1e-9));
            for (int i = 0; i < v_Structure.size(); i++)
            {
                Structure struct = v_Structure.get(i);
                writeDate(out, BGNSTR);
                writeString(out, STRNAME, struct.getStructurename());
                for (int j = 0; j < struct.getV_element().size(); j++)
                {
                    Element elem = struct.getV_element().get(j);
                    // Only Boundary elements are written; any other Element subclass is left out
                    // of the file.
                    if (!(elem instanceof Boundary))
                    {
                        continue;
                    }
                    int[] xy = ((Boundary) elem).getXy();
                    record(out, BOUNDARY, 0);
                    record(out, LAYER, 2);
                    out.writeShort(elem.getLayer());
                    record(out, DATATYPE, 2);
                    out.writeShort(0);
                    // Each coordinate takes four bytes, so a rectangle's ten coordinates make 40
                    // data bytes and a record length of 44.
                    record(out, XY, 4 * xy.length);
                    for (int k = 0; k < xy.length; k++)
                    {
                        out.writeInt(xy[k]);
                    }
                    record(out, ENDEL, 0);
                }
                record(out, ENDSTR, 0);
            }
            record(out, ENDLIB, 0);
        } finally
        {
            out.close();
        }
    }

    /**
     * Reads the structures and their boundaries; records that aren't used are skipped. A file
     * that isn't GDSII throws an IOException.
     */
    public static GDSFile read(File file) throws IOException
    {
        GDSFile gds = new GDSFile();
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        try
        {
            Structure struct = null;
            boolean inBoundary = false;
            int layer = 0;
            int[] xy = null;
            for (boolean first = true; ; first = false)
            {
                // Every record starts with its total length, header included, and its type word;
                // the remaining length - 4 bytes are its data.
                int length = in.readUnsignedShort();
                int type = in.readUnsignedShort();
                // A length under 4 or odd, or a first record other than HEADER, is rejected before
                // any data is read. A file that ends before ENDLIB fails in readUnsignedShort with
                // an EOFException, which is also an IOException.
                if (length < 4 || length % 2 != 0 || (first && type != HEADER))
                {
                    throw new IOException(file.getName() + " is not a GDSII file");
                }
                byte[] data = new byte[length - 4];
                in.readFully(data);
                DataInputStream rec = new DataInputStream(new ByteArrayInputStream(data));
                switch (type)
                {
                    case BGNSTR:
                        struct = new Structure();
                        break;
                    case STRNAME:
                        // GDSII pads odd-length strings with a zero byte, and the padding is
                        // removed here.
                        struct.setStructurename(new String(data, StandardCharsets.US_ASCII).replace("\0", ""));
                        break;
                    case BOUNDARY:
                        inBoundary = true;
                        break;
                    case LAYER:
                        layer = rec.readShort();
                        break;
                    case XY:
                        // Four bytes per coordinate, so data.length / 4 is the number of ints.
                        xy = new int[data.length / 4];
                        for (int k = 0; k < xy.length; k++)
                        {
                            xy[k] = rec.readInt();
                        }
                        break;
                    case ENDEL:
                        // LAYER and XY only store their values, and these become a Boundary here
                        // only when a BOUNDARY record opened the element, so other element kinds
                        // that carry the same records are dropped.
                        if (inBoundary)
                        {
                            Boundary boundary = new Boundary(xy);
                            boundary.setLayer(layer);
                            struct.getV_element().add(boundary);
                        }
                        inBoundary = false;
                        break;
                    case ENDSTR:
                        gds.v_Structure.add(struct);
                        break;
                    case ENDLIB:
                        return gds;
                }
            }
        } finally
        {
            in.close();
        }
    }

    /**
     * Writes the length and type word that open every record; the caller must then write exactly
     * dataLength bytes.
     */
    private static void record(DataOutputStream out, int type, int dataLength) throws IOException
    {
        out.writeShort(4 + dataLength);
        out.writeShort(type);
    }

    private static void writeString(DataOutputStream out, int type, String s) throws IOException
    {
        byte[] bytes = s.getBytes(StandardCharsets.US_ASCII);
        // An odd-length string gets one zero pad byte so the record stays even: "abc" gives 4 data
        // bytes and a record length of 8.
        record(out, type, bytes.length + bytes.length % 2);
        out.write(bytes);
        if (bytes.length % 2 != 0)
        {
            out.write(0);
        }
    }

    /**
     * BGNLIB and BGNSTR: last modification and last access time, six 2-byte numbers each.
     */
    private static void writeDate(DataOutputStream out, int type) throws IOException
    {
        LocalDateTime now = LocalDateTime.now();
        record(out, type, 24);
        // The same current time fills both the modification slot and the access slot.
        for (int i = 0; i < 2; i++)
        {
            out.writeShort(now.getYear());
            out.writeShort(now.getMonthValue());
            out.writeShort(now.getDayOfMonth());
            out.writeShort(now.getHour());
            out.writeShort(now.getMinute());
            out.writeShort(now.getSecond());
        }
    }

    /**
     * An 8-byte GDSII real of a positive value: a sign bit of 0, a 7-bit exponent of 16 in excess
     * 64 and a 56-bit mantissa below 1.
     */
    private static long toReal(double value)
    {
        double mantissa = value;
        int exponent = 64;
        // Example: 1e-3 is multiplied by 16 twice, to 0.256, leaving exponent 62, and 0.256 *
        // 16^(62 - 64) is 1e-3 again.
        while (mantissa >= 1)
        {
            mantissa /= 16;
            exponent++;
        }
        while (mantissa < 1.0 / 16)
        {
            mantissa *= 16;
            exponent--;
        }
        // Scaling by 2^56 turns the mantissa into a 56-bit integer, and the exponent fills the top
        // byte with the sign bit left at 0.
        return ((long) exponent << 56) | Math.round(mantissa * Math.pow(2, 56));
    }
}
