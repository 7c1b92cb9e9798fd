// Stand-in for the ad SDK's file provider class (com.qq.e.comm.GDTFileProvider): the app only
// names the class; nothing is provided.
package com.qq.e.comm;

public class GDTFileProvider {
}
