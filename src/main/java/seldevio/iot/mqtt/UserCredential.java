/*
 * Client id and password pair; Lombok generates the two-argument constructor, getters, equals,
 * hashCode and toString.
 */
package seldevio.iot.mqtt;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public class UserCredential {
    private String clientId;
    private String password;
}
