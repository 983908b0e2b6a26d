package com.garsadex.ssl;

/** Stand-in for the older VPN SDK's constants (com.garsadex.ssl, not served). */
public interface IConstants {
    enum VPNMode { L3VPN }

    enum VPNStatus { VPNOFFLINE, VPNONLINE, VPNRECONNECTED }
}
