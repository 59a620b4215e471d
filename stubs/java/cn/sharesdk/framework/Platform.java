// Stand-in for ShareSDK's Platform: the network a share went to, as PlatformActionListener names it.
package cn.sharesdk.framework;

public class Platform {
}
