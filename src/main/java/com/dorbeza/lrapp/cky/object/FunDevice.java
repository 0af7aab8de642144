/*
 * Mutable description of a device reached by IP and TCP port with a login, filled through public
 * fields or initWith; getId reuses hashCode.
 */
package com.dorbeza.lrapp.cky.object;

public class FunDevice {
    private static final String DEVICE_PSW_NULL = "";

    public String devMac;
    public String devSn;
    public String devName;
    public String devIp;
    public int tcpPort;
    public String loginName;
    public String loginPsw;
    public boolean isRemote;


    public FunDevice(){

    }

    public String getDevName() {
        return devName == null ? devMac : devName;
    }

    public int getId(){
        return hashCode();
    }

    @Override
    public int hashCode() {
        // With devSn set, the hash covers devSn and devName joined as text, so a null devName adds
        // the word null; otherwise it is the identity hash.
        return devSn != null ? (devSn + devName).hashCode() : super.hashCode();
    }

    /**
     * Sets devName from mac and gives every other field a fixed address, port 34567, the admin
     * login and an empty password.
     */
    public void initWith(String mac, String ip) {
        this.devName = mac;
        this.devMac = "192.168.10.1:34567";
        this.devIp = "192.168.10.1";
        this.tcpPort = 34567;
        this.devSn = "192.168.10.1:34567";
        this.loginName = "admin";
        this.loginPsw = DEVICE_PSW_NULL;
        this.isRemote = false;
    }


    @Override
    public String toString() {
        return new StringBuilder("FunDevice[mac=").append(this.devMac).append("]]")
                .append("[sn=").append(this.devSn).append("]]")
                .append("[name=").append(this.devName).append("]]")
                .append("[ip=").append(this.devIp).append("]]")
                .append("[port=").append(this.tcpPort).append("]").toString();
    }
}
