/*
 * Receives answer messages from the topic and passes each one's correlation ID and string body to
 * ListOfPendingComputes.reply. The messageSelector admits only messages whose Direction property
 * is 'ToClient', so tasks published with 'ToServer' on the same topic never reach this listener.
 */
package renmevio;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.EJBException;
import javax.ejb.MessageDriven;
import javax.inject.Inject;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Takes the compute server's answers from the topic and hands each to the socket waiting for it.
 */
@MessageDriven(activationConfig = {
    @ActivationConfigProperty(propertyName = "destinationLookup", propertyValue = "jms/topic"),
    @ActivationConfigProperty(propertyName = "connectionFactoryLookup", propertyValue = "jms/topicfactory"),
    @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic"),
    @ActivationConfigProperty(propertyName = "messageSelector", propertyValue = "Direction = 'ToClient'")
})
public class ResultListener implements MessageListener {
    @Inject ListOfPendingComputes appBean;

    @Override
    public void onMessage(Message msg) {
        try {
            // The correlation ID is the JMSMessageID of the original task, as with "ID:1" in the
            // tests.
            appBean.reply(msg.getJMSCorrelationID(), msg.getBody(String.class));
        } catch (JMSException ex) {
            // onMessage cannot declare JMSException, so it is rethrown unchecked for the container
            // to handle.
            throw new EJBException(ex);
        }
    }
}
