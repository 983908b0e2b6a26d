// Stand-in for the signing SDK's command packet record (com.caltemex.np.CmdStruts), which is not in
// the tree: the fields MyThreadCmd reads and fills.
package com.caltemex.np;

public class CmdStruts {
    public int nPackLen;
    public byte bStartTag;
    public byte bVersion;
    public byte bCmdType;
    public byte bResultCode;
    public byte[] dwCmdData;
}
