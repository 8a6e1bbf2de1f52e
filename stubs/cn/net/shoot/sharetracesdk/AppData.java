/* Stand-in for ShareTrace's install result (see ShareTrace). */
package cn.net.shoot.sharetracesdk;

public class AppData {
    public String paramsData;
}
