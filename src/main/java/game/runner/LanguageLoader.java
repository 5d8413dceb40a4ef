/*
 * Reads one language's strings from a packed little-endian resource and appends them to a caller's
 * Vector. loadStrings walks the header, finds the chosen language's length table and text offset,
 * and reads each text through readChars. readChars reuses the readBuffer and textBuffer fields,
 * which loadStrings allocates first and nulls after a successful read. readUnsigned and readLong
 * decode the multi-byte integers. Any exception is printed and swallowed, so the vector keeps only
 * the strings added before the failure.
 */
package game.runner;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import unnamed.BundleManager;

public final class LanguageLoader {
	/**
	 * Two-byte scratch for one UTF-16 unit, allocated at the start of every loadStrings call.
	 */
	private byte readBuffer[];
	private StringBuffer textBuffer;
	
	/**
	 * langOffset is the language index, which is also the index into langOffsets. The file layout
	 * is: language count, text count, name lengths, names, one 8-byte offset per language, one
	 * length table per language, then the texts.
	 */
	public final void loadStrings(Vector vector, String fileName, int langOffset) {
		InputStream languageInputStream = null;
		try {
			languageInputStream = "".getClass().getResourceAsStream(BundleManager.rewriteResource1((new StringBuffer()).append("/").append(fileName).toString()));
			DataInputStream languageData = new DataInputStream(languageInputStream);
			readBuffer = new byte[2];
			textBuffer = new StringBuffer();
			byte langCount = (byte)readUnsigned(languageData, 1);
			short textCount = (short)readUnsigned(languageData, 2);
			if((langCount != 0) && (textCount != 0)) {
				byte nameLengths[] = new byte[langCount];
				for(int i = 0; i < langCount; i++) {
					nameLengths[i] = (byte)readUnsigned(languageData, 1);
				}
				String languageList[] = new String[langCount];
				for(int i = 0; i < langCount; i++) {
					languageList[i] = readChars(languageData, nameLengths[i] & 0xFF);
				}
				byte langIndex = (byte)langOffset;
				long langOffsets[] = new long[langCount];
				for(int i = 0; i < langCount; i++) {
					langOffsets[i] = readLong(languageData);
				}
				// skip the text length tables of the preceding languages; skipped bytes are read in
				// full, as skip() may stop short
				if(langIndex != 0) {
					int skipBytes = langIndex * textCount << 1;
					languageData.readFully(new byte[skipBytes]);
				}
				short textLengths[] = new short[textCount];
				for(int i = 0; i < textCount; i++) {
					textLengths[i] = (short)readUnsigned(languageData, 2);
				}
				// Skips the length tables after the chosen one. With 4 languages, 60 texts and
				// index 2 this is 480 - 240 - 120 = 120 bytes, which is the last language's table.
				int bytesToSkip = (textCount * langCount << 1) - (langIndex * textCount << 1) - (textCount << 1);
				if(bytesToSkip > 0)
					languageData.readFully(new byte[bytesToSkip]);
				// The offset counts from the end of the length tables, so reading it past skips
				// the texts of the languages before this one.
				if(langOffsets[langIndex] > 0L)
					languageData.readFully(new byte[(int)langOffsets[langIndex]]);
				for(int i = 0; i < textCount; i++)
					vector.addElement(readChars(languageData, textLengths[i] & 0xFFFF));

				languageInputStream.close();
				languageData.close();
				textBuffer = null;
				readBuffer = null;
			} else {
				throw new Exception("no languages or text id's are present in the file");
			}
		} catch(Exception exception) {
			exception.printStackTrace();
		} finally {
			try {
				if(languageInputStream != null)
					languageInputStream.close();
			} catch(IOException e) {
			}
		}
	}
	
	// reads little-endian UTF-16 characters; length is given in bytes
	private String readChars(DataInputStream dataStream, int length)
		throws IOException {
		if(textBuffer.length() > 0)
			textBuffer.delete(0, textBuffer.length());
		// An odd byte length is rounded up, so a length of 5 reads 6 bytes as 3 chars.
		for(int i = 0; i < length; i += 2) {
			dataStream.readFully(readBuffer);
			textBuffer.append((char)(((readBuffer[1] & 0xFF) << 8) + (readBuffer[0] & 0xFF)));
		}

		return textBuffer.toString();
	}
	
	/**
	 * Little-endian: the bytes 0x34 then 0x12 give 0x1234.
	 */
	private static int readUnsigned(InputStream in, int byteCount) throws IOException {
		int result = 0;
		for(int i = 0; i < byteCount; i++)
			result += (in.read() & 0xff) << i * 8;

		return result;
	}
	
	private static long readLong(InputStream in) throws IOException {
		long result = 0L;
		for(int i = 0; i < 8; i++)
			result += (long)(in.read() & 0xff) << i * 8;

		return result;
	}
}
