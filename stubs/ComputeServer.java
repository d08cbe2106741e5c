// Stand-in for the compute server, which is outside this project. It takes each task "a;b;op" from
// the topic (Direction = 'ToServer'), computes a op b in integer arithmetic (op 0 +, 1 -, 2 *, 3 /)
// and, about one second later, publishes the answer on the same topic with Direction = "ToClient"
// and the task's JMSMessageID as JMSCorrelationID. run.sh starts it against Payara's broker.
import javax.jms.JMSConsumer;
import javax.jms.JMSContext;
import javax.jms.JMSProducer;
import javax.jms.Message;
import javax.jms.Topic;

public class ComputeServer {
    public static void main(String[] args) throws Exception {
        JMSContext context = new com.sun.messaging.ConnectionFactory().createContext();
        Topic topic = context.createTopic(args[0]);
        JMSConsumer consumer = context.createConsumer(topic, "Direction = 'ToServer'");
        JMSProducer producer = context.createProducer().setProperty("Direction", "ToClient");
        System.out.println("Compute server stand-in waiting for tasks on topic " + args[0]);
        while (true) {
            Message task = consumer.receive();
            String body = task.getBody(String.class);
            String[] n = body.split(";");
            int a = Integer.parseInt(n[0]), b = Integer.parseInt(n[1]);
            String result = switch (n[2]) {
                case "0" -> String.valueOf(a + b);
                case "1" -> String.valueOf(a - b);
                case "2" -> String.valueOf(a * b);
                case "3" -> b == 0 ? "Division by zero is undefined" : String.valueOf(a / b);
                default -> "Unknown operation " + n[2];
            };
            System.out.println("Task " + body + " -> " + result);
            // An answer that comes before the page's socket has opened is dropped.
            Thread.sleep(1000);
            producer.setJMSCorrelationID(task.getJMSMessageID()).send(topic, result);
        }
    }
}
