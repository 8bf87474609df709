package com.ellelor.communication.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * The header of a firmware image: where a resumed transfer goes on, the version and total length,
 * the length of each piece and the CRC of each block.
 */
public class FirmWare {
    private byte[] inblocknumber;
    private byte[] softwareVersionNumber;
    private byte[] softwareTotalLenght;
    private final List<byte[]> softwareVersionList = new ArrayList<byte[]>();
    private final List<byte[]> softwareLenList = new ArrayList<byte[]>();
    private final List<byte[]> crcList = new ArrayList<byte[]>();

    public byte[] getInblocknumber() { return inblocknumber; }
    public void setInblocknumber(byte[] b) { inblocknumber = b; }
    public byte[] getSoftwareVersionNumber() { return softwareVersionNumber; }
    public void setSoftwareVersionNumber(byte[] b) { softwareVersionNumber = b; }
    public byte[] getSoftwareTotalLenght() { return softwareTotalLenght; }
    public void setSoftwareTotalLenght(byte[] b) { softwareTotalLenght = b; }
    public List<byte[]> getSoftwareVersionList() { return softwareVersionList; }
    public void setSoftwareVersionList(byte[] b) { softwareVersionList.add(b); }
    public List<byte[]> getSoftwareLenList() { return softwareLenList; }
    public void setSoftwareLenList(byte[] b) { softwareLenList.add(b); }
    public List<byte[]> getCrcList() { return crcList; }
    public void setCrcList(byte[] b) { crcList.add(b); }
}
