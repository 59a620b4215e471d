/*
 * Holds two constant server address strings shared as public static finals.
 */
package com.example.lc_xc.repair.conn;

public class NetInterface {
        public static final  String Main_URL="http://203.0.113.10/Public";
        public static final  String MessageInfo_URL="http://203.0.113.10/Publicapi/interface/json_message_show.php?";

}
