/*
 * Tests Renmevio.compute and the path an answer takes from ResultListener to a socket. Mockito
 * mocks the JMS context, producer, topic and task message, but ListOfPendingComputes is real, so
 * the bean, sockets and listener share one pending list. setUp gives the "3;4;1" task the message
 * ID "ID:1", which the second test reuses as its answers' correlation ID.
 */
package renmevio;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.*;

import java.lang.reflect.Field;
import javax.jms.*;
import javax.websocket.RemoteEndpoint;
import javax.websocket.Session;
import org.junit.Before;
import org.junit.Test;

public class RenmevioTest {
    Renmevio renmevio = new Renmevio();
    TextMessage task = mock(TextMessage.class);
    JMSProducer producer = mock(JMSProducer.class);
    Topic topic = mock(Topic.class);

    @Before
    public void setUp() throws Exception {
        renmevio.context = mock(JMSContext.class);
        renmevio.appBean = new ListOfPendingComputes();
        // Only the body built from a=3, b=4, op=1 is stubbed; any other body would get Mockito's
        // default null.
        when(renmevio.context.createTextMessage("3;4;1")).thenReturn(task);
        when(renmevio.context.createProducer()).thenReturn(producer);
        when(task.getJMSMessageID()).thenReturn("ID:1");
        // The topic is injected by reflection so that the send verification can match this mock.
        Field field = Renmevio.class.getDeclaredField("topic");
        field.setAccessible(true);
        field.set(renmevio, topic);
        renmevio.setA("3");
        renmevio.setB("4");
        renmevio.setOp("1");
    }

    @Test
    public void computePublishesTheTaskOrShowsTheFailure() throws Exception {
        renmevio.compute();
        verify(task).setStringProperty("Direction", "ToServer");
        verify(producer).send(topic, task);
        assertEquals("Task submitted. Waiting for evaluation.", renmevio.getStatus());
        assertEquals("?", renmevio.getResult());

        // Presetting "-1" shows that a failed send leaves the result alone instead of resetting it
        // to "?".
        renmevio.setResult("-1");
        doThrow(new JMSException("broker down")).when(task).setStringProperty("Direction", "ToServer");
        renmevio.compute();
        assertEquals("broker down", renmevio.getStatus());
        assertEquals("-1", renmevio.getResult());
    }

    @Test
    public void answerReachesOnlyTheOpenSocketPairedWithItsTask() throws Exception {
        // This tab opens before the task and closes before any answer arrives, so it must receive
        // nothing.
        ComputeWebsocket otherTab = new ComputeWebsocket();
        otherTab.renmevio = renmevio;
        otherTab.open(null, null);
        renmevio.compute();
        ComputeWebsocket socket = new ComputeWebsocket();
        socket.renmevio = renmevio;
        Session session = mock(Session.class);
        RemoteEndpoint.Basic remote = mock(RemoteEndpoint.Basic.class);
        when(session.getBasicRemote()).thenReturn(remote);
        socket.open(session, null);
        otherTab.close(null, null);
        ResultListener listener = new ResultListener();
        listener.appBean = renmevio.appBean;

        listener.onMessage(answer("ID:1", "-1"));
        // No task has ID:2, so this answer must reach no socket.
        listener.onMessage(answer("ID:2", "7"));
        socket.close(session, null);
        // After close, a repeated ID:1 answer must not be sent again; verifyNoMoreInteractions
        // proves there was exactly one send.
        listener.onMessage(answer("ID:1", "-1"));
        verify(remote).sendText("-1");
        verifyNoMoreInteractions(remote);
    }

    private Message answer(String correlationId, String result) throws JMSException {
        Message answer = mock(Message.class);
        when(answer.getJMSCorrelationID()).thenReturn(correlationId);
        when(answer.getBody(String.class)).thenReturn(result);
        return answer;
    }
}
