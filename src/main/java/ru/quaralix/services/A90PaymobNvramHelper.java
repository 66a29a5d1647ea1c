/*
 * Reads and writes the terminal's non-volatile memory one byte per SDK call. readEeprom returns a
 * fresh array, readEeprom2 fills a caller buffer and returns the count, and writeEeprom writes an
 * array starting at an offset. readEeprom2 and writeEeprom first check that SdkApi has a system
 * handler. Every method logs its request and data, and on a zero-byte SDK result or an exception
 * it returns an empty array or 0, dropping any partial progress.
 */
package ru.quaralix.services;

import com.vanstone.appsdk.client.SdkApi;
import com.vanstone.trans.api.SystemApi;

import java.util.ArrayList;
import java.util.List;

import ru.quaralix.common.GhLogger;

public class A90PaymobNvramHelper {
    public static byte[] readEeprom(int start, int len) {

        GhLogger.log("a90eep", String.format("0 read called %d %d",start, len));

        try {
            List<Byte> readBytes = new ArrayList<>();
            int hasBytesRead = 0;
            // Addresses run from start to start+len-1; for example, start 16 and len 3 read 16, 17
            // and 18. A len of zero or less skips the loop and gives an empty array.
            for(int i = start;i<(start+len);i++) {
                byte[] tmpBlock = new byte[1];
                int bytesRead = SystemApi.readNvRamFile_Api(i,tmpBlock,1);
                // One failed byte makes the whole read return empty, even when earlier bytes were
                // read.
                if(bytesRead == 0)
                    return new byte[0];
                hasBytesRead += bytesRead;
                readBytes.add(tmpBlock[0]);
            }
            //We must convert List to array
            byte[] result = new byte[readBytes.size()];
            for(int i = 0;i<readBytes.size();i++) {
                result[i] = readBytes.get(i).byteValue();
            }
            GhLogger.log("a90eep", String.format("Read result %d ", hasBytesRead));
            GhLogger.baLog("a90eep", result);
            return result;
        } catch(Exception ex) {
            GhLogger.log("a90eep", "readEeprom exception: " + ex.toString());
            return new byte[0];
        }
    }

    /**
     * buffInOut must hold at least len bytes; otherwise the copy below throws, the catch returns
     * 0, and the bytes already read are lost.
     */
    public static int readEeprom2(int start,int len,byte[] buffInOut) {
        GhLogger.log("a90eep", String.format("0 read called %d %d",start, len));
        if(SdkApi.getInstance().getSystemHandler() == null) {
            GhLogger.log("a90eep", "SYSTEM HANDLER IS NULL");
            return 0;
        }

        try {
            List<Byte> readBytes = new ArrayList<>();
            int hasBytesRead = 0;
            for(int i = start;i<(start+len);i++) {
                byte[] tmpBlock = new byte[1];
                int bytesRead = SystemApi.readNvRamFile_Api(i,tmpBlock,1);
                if(bytesRead == 0)
                    return 0;
                hasBytesRead += bytesRead;
                readBytes.add(tmpBlock[0]);
            }
            //We must convert List to array
            for(int i = 0;i<readBytes.size();i++) {
                buffInOut[i] = readBytes.get(i).byteValue();
            }
            GhLogger.log("a90eep", String.format("Read result %d ", hasBytesRead));
            GhLogger.baLog("a90eep", buffInOut);
            // Sum of the per-byte results, which equals len when each call reports one byte.
            return hasBytesRead;
        } catch(Exception ex) {
            GhLogger.log("a90eep", "readEeprom exception: " + ex.toString());
            return 0;
        }
    }


    public static int writeEeprom(int offset, byte[] data) {
        if(SdkApi.getInstance().getSystemHandler() == null) {
            GhLogger.log("a90eep", "SYSTEM HANDLER IS NULL");
            return 0;
        }
        try {
            GhLogger.log("a90eep", String.format("call write eeprom offset %d data length %d",offset,data.length));
            GhLogger.baLog("a90eep",data);
            int result = 0;
            for(int i = 0;i<data.length;i++) {
                int bytesWritten;
                // offset is a local copy advanced after each accepted byte, so data[i] lands at
                // the original offset plus i.
                bytesWritten = SystemApi.writeNvRamFile_Api(offset,new byte[] {data[i]},1);
                if(bytesWritten == 0) {
                    GhLogger.log("a90eep","write block error");
                    // Bytes written before the failing one are not undone, yet the method returns
                    // 0.
                    return 0;
                }
                else {
                    result += bytesWritten;
                    offset++;
                }
            }
            GhLogger.log("a90eep",String.format("total write length: %d",result));
            return result;
        }
        catch(Exception ex) {
            GhLogger.log("a90eep", "writeEeprom exception: " + ex.toString());
            return 0;
        }
    }
}
