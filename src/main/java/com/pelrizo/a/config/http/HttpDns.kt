package com.pelrizo.a.config.http

import com.pelrizo.a.event.ServeMsgEvent
import com.pelrizo.a.event.ServeMsgType
import okhttp3.Dns
import org.greenrobot.eventbus.EventBus
import java.net.InetAddress

/**
 * The system resolver, watched for pollution: a host name that resolves to a loopback or unspecified
 * address has been hijacked, which is posted as a DNS ServeMsgEvent.
 */
class HttpDns : Dns {
    override fun lookup(hostname: String): List<InetAddress> {
        val addresses = Dns.SYSTEM.lookup(hostname)
        val literal = addresses.any { it.hostAddress == hostname }
        if (!literal && addresses.any { it.isLoopbackAddress || it.isAnyLocalAddress }) {
            EventBus.getDefault().post(ServeMsgEvent(ServeMsgType.DNS, hostname))
        }
        return addresses
    }
}
