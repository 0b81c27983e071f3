// Describes the data of a thing-model ability (a property's value, an event's output): its identifier,
// name, data type and the type's specs.
package seldevio.iot.thing;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter(AccessLevel.PRIVATE)
@EqualsAndHashCode
@ToString
public class AbilityData {
  private String identifier;
  private String name;
  private String dataType;
  private AbilityDataSpecs dataSpecs;
}
