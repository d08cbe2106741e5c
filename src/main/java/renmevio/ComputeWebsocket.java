/*
 * Endpoint at /compute that, when opened, hands itself to the session's Renmevio so the pending
 * task's message id gets mapped to it, and when closed asks for that mapping to be removed; reply
 * pushes a result string to the connected client.
 */
package renmevio;

import java.io.IOException;

import javax.inject.Inject;
import javax.websocket.CloseReason;
import javax.websocket.EndpointConfig;
import javax.websocket.OnClose;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

@ServerEndpoint(value="/compute")
public class ComputeWebsocket {
    @Inject Renmevio renmevio;
    Session mySession;
    
    @OnOpen
    public void open(Session session, EndpointConfig conf) {
        renmevio.setWebsocketReference(this);
        mySession = session;
    }
    
    @OnClose
    public void close(Session session, CloseReason reason) {
        renmevio.removeWebsocketReference(this);
    }
    
    void reply(String result) {
        try {
            mySession.getBasicRemote().sendText(result);
        } catch (IOException ex) {
            // the result is dropped if it cannot be sent
        }
    }
}
