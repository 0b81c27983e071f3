/*
 * Checks that a topic string begins with "/" and has at least three segments; both public entry
 * points apply the same rule and throw IllegalArgumentException on failure.
 */
package seldevio.iot.utils;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class ValidateUtils {
    public static void validateTopic(String topic) {
        checkTopic(topic);
    }

    public static void validateTopicName(String topic) {
        checkTopic(topic);
    }

    private static void checkTopic(String topic) {
        if (StringUtils.isEmpty(topic)) {
            throw new IllegalArgumentException("topic shouldn't be empty");
        }

        if (!topic.startsWith("/")) {
            throw new IllegalArgumentException(String.format("topic %s should start with /", topic));
        }

        // The leading "/" is dropped before splitting. "/a/b/c" gives three parts and passes.
        // "/a/b/" gives two, because split drops trailing empty strings. "//a/b" has an empty
        // first part and still passes.
        String[]subParts = topic.substring(1,topic.length()).split("/");
        if (subParts.length < 3) {
            throw new IllegalArgumentException(String.format("%s is not a valid topic format, subparts is %s, please seperate topic by /",topic,Arrays.toString(subParts)));
        }
    }


}
