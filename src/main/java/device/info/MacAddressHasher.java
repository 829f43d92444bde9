package device.info;

import java.util.Arrays;

/**
 * Turns a MAC address into a decimal number string. It needs at least 12 hex digits once colons
 * are removed. A shorter or non-hex input throws NumberFormatException.
 */
abstract class MacAddressHasher {

    static String hashMacAddress(String macAddress) {
        char[] macCharArr = stripColons(macAddress);

        // The first 9 hex digits become a number, and the last 3 become a table index from 0 to
        // 0xFFF (4095). For example, "00:11:22:33:44:55" gives 0x001122334 and index 0x455, which
        // is 1109.
        char[] idLongBeginArr = Arrays.copyOf(macCharArr, 9);
        char[] idLongEndArr = Arrays.copyOfRange(macCharArr, 9, 12);

        long idLongBegin = Long.parseLong(new String(idLongBeginArr), 16);
        long index = Long.parseLong(new String(idLongEndArr), 16);

        char[] macAddrArr = MacAddressTable.entries[(int)index].toCharArray();

        // Characters 8, 13 and 18 of the entry are skipped. The four groups are read as hex.
        char[] m1 = Arrays.copyOf(macAddrArr, 8);
        char[] m2 = Arrays.copyOfRange(macAddrArr, 9, 13);
        char[] m3 = Arrays.copyOfRange(macAddrArr, 14, 18);
        char[] m4 = Arrays.copyOfRange(macAddrArr, 19, 23);

        long macX1 = Long.parseLong(new String(m1), 16);
        long macX2 = Long.parseLong(new String(m2), 16);
        long macX3 = Long.parseLong(new String(m3), 16);
        long macX4 = Long.parseLong(new String(m4), 16);

        // The largest possible product is below 2^48, so the sum cannot overflow a long.
        long hashedAddr = macX1 * macX2 + macX3 + macX4 + idLongBegin;

        return String.valueOf(hashedAddr);
    }

    static char[] stripColons(String macAddress) {
        char[] arr;

        macAddress = macAddress.replace(":", "");
        arr = macAddress.toCharArray();

        return arr;
    }
}
