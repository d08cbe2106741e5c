/*
 * Per-session form bean: compute sends the operands and operator as an "a;b;op" text message to a
 * JMS topic and keeps the message id, and a websocket opened afterwards is registered against that
 * id in the shared table.
 */
package renmevio;

import java.io.Serializable;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;
import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.jms.JMSContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;

@Named(value = "renmevio")
@SessionScoped
public class Renmevio implements Serializable {
    private int a, b, op;
    private String status = "Welcome! Enter the details of your calculation task, and submit it for computation.";
    private String result;
    
    @Resource(lookup="jms/topicfactory")
    private TopicConnectionFactory connectionFactory;
    
    @Resource(lookup="jms/topic")
    private Topic topic;
    
    @Inject ListOfPendingComputes appBean;
    
    JMSContext context;
    /**
     * Id of the last task sent that no websocket has yet claimed; a later compute overwrites it.
     */
    String originalMsgId;

    @PostConstruct
    void init() {
        context = connectionFactory.createContext();
    }

    @PreDestroy
    void destroy() {
        context.close();
    }

    void setWebsocketReference(ComputeWebsocket ws) {
        if (originalMsgId != null) {
            appBean.addMsgIdToWs(originalMsgId, ws);
        }
        // Cleared so a second socket in the same session is not bound to the same task; a socket
        // opened before any compute is never registered.
        originalMsgId = null;
    }
    
    void removeWebsocketReference(ComputeWebsocket ws) {
        appBean.removeWsRef(ws);
    }
    
    public String getA() {
        return Integer.toString(a);
    }

    public void setA(String newa) {
        // Non-numeric input makes parseInt throw NumberFormatException and leaves a unchanged.
        this.a = Integer.parseInt(newa);
    }

    public String getB() {
        return Integer.toString(b);
    }

    public void setB(String newb) {
        this.b = Integer.parseInt(newb);
    }

    public String getOp() {
        return Integer.toString(op);
    }

    public void setOp(String newop) {
        this.op = Integer.parseInt(newop);
    }

    public String getResult() {
        return result;
    }

    public void setResult(String newResult) {
        this.result = newResult;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String newStatus) {
        this.status = newStatus;
    }

    public void compute() {
        try {
            // For a=7, b=3, op=2 the message body is "7;3;2".
            sendTask(a+";"+b+";"+op);
        } catch (JMSException ex) {
            // On a send failure the status shows the error, and result keeps its earlier value.
            status = ex.getLocalizedMessage();
            return;
        }
        status = "Task submitted. Waiting for evaluation.";
        result = "?";
    }
    
    private void sendTask(String task) throws JMSException {
        Message msg = context.createTextMessage(task);
        msg.setStringProperty("Direction", "ToServer");
        context.createProducer().send(topic, msg);
        originalMsgId = msg.getJMSMessageID();
    }
}
