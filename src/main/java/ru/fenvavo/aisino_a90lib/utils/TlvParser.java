package ru.fenvavo.aisino_a90lib.utils;

public class TlvParser {
	private static final int bitsInByte = 8;

	private byte[] data;// бинарные данные для парсинга
	private int index;  // текущий индекс чтения массива


	public void init(byte[] data) {
		this.index = 0;
		this.data = data;
	}


	public void parse(int lengthTagLength, int lengthLength, byte[] tagBuffer, byte[] valueBuffer) {
		long length;
		// получить tag
		for (int i = 0; i < lengthTagLength; i++) {  // цикл по байтам
			tagBuffer[i] = data[index];
			index++;
		}
		// получить length
		length = 0L;
		for (int i = 0; i < lengthLength; i++) {  // цикл по байтам
			length += (data[index] & 0xFF) << (i * bitsInByte);
			index++;
		}
		// получить value
		for (int i = 0; i < length; i++) {  // цикл по байтам
			valueBuffer[i] = data[index];
			index++;
		}
	}


	public int getIndex() {
		return index;
	}


}
