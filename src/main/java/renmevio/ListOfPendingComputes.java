/*
 * Application-wide table from a submitted task's JMS message id to the websocket awaiting its
 * result, shared by all sessions: sockets are added on open, looked up by reply and dropped on
 * close.
 */
package renmevio;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Named;

@Named(value = "listOfPendingComputes")
@ApplicationScoped
public class ListOfPendingComputes {
    Map<String,ComputeWebsocket> msgToWs = new ConcurrentHashMap<>();
    void addMsgIdToWs(String msgId, ComputeWebsocket wsRef) {
        msgToWs.put(msgId, wsRef);
    }
    void removeWsRef(ComputeWebsocket wsRef) {
        for(Map.Entry<String, ComputeWebsocket> e: msgToWs.entrySet()) {
            if(e.getValue() == wsRef) {
                // Only the first entry holding this socket is removed, because the loop stops
                // here.
                msgToWs.remove(e.getKey());
                break;
            }
        }
    }
    void reply(String originalMsgId, String result) {
        ComputeWebsocket ws = msgToWs.get(originalMsgId);
        if (ws != null) {
            ws.reply(result);
        }
    }
}
