/*
 * Loads one language's strings from a little-endian binary resource into the caller's Vector. The
 * file holds a 1-byte language count, a 2-byte string count, each language's name length and name,
 * and each language's 8-byte data offset. After these come a table of 2-byte string lengths with
 * one row per language, then the string data. loadStrings skips to the chosen language's row and
 * data and appends its strings in order. Errors are printed, not thrown, so the Vector may end up
 * partly filled or unchanged.
 */
package app.race;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import unnamed.BundleManager;

public final class StringTable {

      private StringBuffer buffer;

      private byte[] readBuffer;


    public StringTable() {}

    public final void loadStrings(Vector strings, String rezPath, int language) {
        InputStream is = null;
        try {
       is = "".getClass().getResourceAsStream(BundleManager.rewriteResource2("/"+rezPath));
          final DataInputStream dis = new DataInputStream(is);

          this.readBuffer = new byte[2];
          this.buffer = new StringBuffer();


          final byte languageCount = (byte)readUnsignedInt(dis, 1);
          final short textCount = (short)readUnsignedInt(dis, 2);

          if(!(languageCount != 0 && textCount != 0)){
            // This is caught below, so a file with zero counts adds nothing.
            throw new Exception("no languages or text id's are present in the file");
          }

          final byte[] languageNameSizes = new byte[languageCount];
          for (int i = 0; i < languageCount; i++)
              languageNameSizes[i] = (byte)readUnsignedInt(dis, 1);

          final String[] languageNames = new String[languageCount];
          for (int i = 0; i < languageCount; i++)
              languageNames[i] = readChars(dis, 0xFF & languageNameSizes[i]);

          byte languageCode = (byte)language;

          final long[] languagePositions = new long[languageCount];
          for (int i = 0; i < languageCount; i++)
              languagePositions[i] = readLong(dis);

          // Skipped bytes are read in full, as skip() may stop short.
          if(languageCode != 0)
            dis.readFully(new byte[languageCode * textCount << 1]);


          final short[] eachStringLength = new short[textCount];
          for (int i = 0; i < textCount; ++i)
              eachStringLength[i] = (short)readUnsignedInt(dis, 2);

          // Skips the length rows after the chosen one. With 3 languages, 10 strings and language
          // 1, 20 bytes are skipped before the row and 20 are read, then 60 - 20 - 20 = 20 are
          // skipped after it.
          final int toSkip = (languageCount * textCount << 1) - (languageCode * textCount << 1) - (textCount << 1);
          if(toSkip > 0)
            dis.readFully(new byte[toSkip]);

          // The offset counts bytes from the start of the string data to the chosen language's
          // first string.
          if(languagePositions[languageCode] > 0L)
            dis.readFully(new byte[(int)languagePositions[languageCode]]);

          for (int i = 0; i < textCount; i++) {
            final String s = readChars(dis, eachStringLength[i] & 0xFFFF);
            strings.addElement(s);
          }


          is.close();
          dis.close();
          this.buffer = null;
          this.readBuffer = null;



        } catch(Exception ex) {
          ex.printStackTrace();
        } finally {
          try {
            if(is != null)
              is.close();
          } catch(IOException e) {}
        }
    }

    /**
     * Each character is two bytes, low byte first, and an odd byte length still reads a whole
     * final pair. The shared buffer is emptied first, and only loadStrings allocates it and
     * readBuffer.
     */
    private String readChars(DataInputStream dis, int stringByteLength) throws IOException {
        if(this.buffer.length() > 0)
          this.buffer.delete(0, buffer.length());
          for (int i = 0; i < stringByteLength; i+=2) {
            dis.readFully(this.readBuffer);
            this.buffer.append((char) (((readBuffer[1] & 0xFF) << 8) + (readBuffer[0] & 0xFF)));
          }
          return this.buffer.toString();
    }

    /**
     * Bytes are little-endian: 0x34 then 0x12 give 0x1234.
     */
    private static int readUnsignedInt(final InputStream inputStream, final int intSize) throws IOException {
        int unsignedInt = 0;
        for (int i = 0; i < intSize; ++i) {
            unsignedInt += (inputStream.read() & 0xFF) << 8 * i;
        }
        return unsignedInt;
    }

    private static long readLong(final InputStream inputStream) throws IOException {
        long l = 0L;
        for (int i = 0; i < 8; ++i)
            l += (long)(inputStream.read() & 0xFF) << 8 * i;

        return l;
    }
}
