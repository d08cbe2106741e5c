#!/usr/bin/env bash
set -e
cd "$(dirname "$0")"
mvn -B -q package
if [ ! -d target/payara5 ]; then
    mvn -B -q org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy \
        -Dartifact=fish.payara.distributions:payara:5.2022.5:zip -DoutputDirectory=target
    unzip -q target/payara-5.2022.5.zip -d target
fi
asadmin=target/payara5/bin/asadmin
$asadmin start-domain
# Creating a resource that exists fails, as on a second start.
$asadmin create-jms-resource --restype javax.jms.TopicConnectionFactory jms/topicfactory || true
$asadmin create-jms-resource --restype javax.jms.Topic --property Name=RenmevioTopic jms/topic || true
$asadmin deploy --force target/renmevio.war
mq=target/payara5/mq/lib
exec java -cp $mq/imq.jar:$mq/jms.jar stubs/ComputeServer.java RenmevioTopic
