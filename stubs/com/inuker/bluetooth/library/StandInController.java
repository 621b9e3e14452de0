/*
 * Stand-in for the MPPT charge controller and the Bluetooth LE radio that reaches it; it is not
 * the real device. It holds the controller's Modbus registers (slave 01), answers each frame that
 * BluetoothClient.write hands it from those registers with a real CRC16, and applies writes.
 * Tests and runs set its registers to feed input.
 */
package com.inuker.bluetooth.library;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class StandInController {

    public static final String ADDRESS = "C0:FF:EE:00:00:01";
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTER = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final int RSSI = -62;

    private static StandInController instance = new StandInController();

    public final int[] registers = new int[0x10000];
    boolean connected;
    BleNotifyResponse notify;

    public StandInController() {
        int[] live = {80, 128, 520, 67, 0x1914, 128, 150, 19, 185, 0, 0, 0, 0x0002, 0,
                420, 180, 96, 142, 121};
        System.arraycopy(live, 0, registers, 0x0100, live.length);
        registers[0x0122] = 0xFF55;
        registers[0x0141] = 0x3010;
        registers[0x0142] = 12;
        setName("MPPT-01");
        factoryReset();
    }

    public static StandInController get() {
        return instance;
    }

    /**
     * A new controller in its first state, out of any connection.
     */
    public static StandInController reset() {
        return instance = new StandInController();
    }

    public String getName() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            int reg = registers[0x0150 + i];
            for (int c : new int[]{reg >> 8, reg & 0xFF}) {
                if (c != 0) sb.append((char) c);
            }
        }
        return sb.toString();
    }

    public void setName(String name) {
        byte[] ascii = new byte[16];
        System.arraycopy(name.getBytes(), 0, ascii, 0, Math.min(16, name.length()));
        for (int i = 0; i < 8; i++) {
            registers[0x0150 + i] = (ascii[2 * i] & 0xFF) << 8 | (ascii[2 * i + 1] & 0xFF);
        }
    }

    private void factoryReset() {
        int[] parameters = {1, 0, 10, 50, 15, 4, 144, 120, 0, 0, 0, 0, 0, 20};
        System.arraycopy(parameters, 0, registers, 0x0130, parameters.length);
        registers[0x0140] = 0;
    }

    /**
     * The reply to one request frame, or null where the controller stays silent (wrong slave, bad
     * CRC, unknown function).
     */
    byte[] answer(byte[] frame) {
        int n = frame.length;
        if (n < 8 || frame[0] != 1 || crc(frame, n - 2) != word(frame, n - 2, true)) {
            return null;
        }
        int address = word(frame, 2, false);
        int value = word(frame, 4, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        switch (frame[1] & 0xFF) {
            case 0x03:
                out.write(1);
                out.write(3);
                out.write(value * 2);
                for (int i = 0; i < value; i++) {
                    out.write(registers[address + i] >> 8);
                    out.write(registers[address + i] & 0xFF);
                }
                break;
            case 0x06:
                if (address == 0x0120) {
                    registers[0x010C] = value << 8 | registers[0x010C] & 0xFF;
                } else if (address == 0x0121) {
                    int old = registers[0x0121];
                    registers[0x0121] = ((value >> 8) == 0xFF ? old & 0xFF00 : value & 0xFF00)
                            | ((value & 0xFF) == 0xFF ? old & 0xFF : value & 0xFF);
                } else {
                    registers[address] = value;
                }
                out.write(frame, 0, 6);
                break;
            case 0x10:
                for (int i = 0; i < value; i++) {
                    registers[address + i] = word(frame, 7 + 2 * i, false);
                }
                out.write(frame, 0, 6);
                break;
            case 0x79:
                factoryReset();
                out.write(frame, 0, 6);
                break;
            case 0x78:
                for (int i = 0x010E; i < 0x0113; i++) registers[i] = 0;
                for (int i = 0x1000; i < 0x1000 + 5 * 201; i++) registers[i] = 0;
                out.write(frame, 0, 6);
                break;
            // The stub stays silent on an unknown function code, unlike a standard Modbus slave,
            // which answers it with an exception response.
            default:
                return null;
        }
        int crc = crc(out.toByteArray(), out.size());
        out.write(crc & 0xFF);
        out.write(crc >> 8);
        return out.toByteArray();
    }

    private static int word(byte[] b, int at, boolean lowFirst) {
        int first = b[at] & 0xFF, second = b[at + 1] & 0xFF;
        return lowFirst ? second << 8 | first : first << 8 | second;
    }

    private static int crc(byte[] b, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= b[i] & 0xFF;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? crc >> 1 ^ 0xA001 : crc >> 1;
            }
        }
        return crc;
    }
}
