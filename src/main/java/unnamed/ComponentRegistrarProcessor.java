package unnamed;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public class ComponentRegistrarProcessor implements RegistrarProcessor {

  /**
   * Wraps creation in a trace section named by key; the finally block ensures pop is called even
   * when the factory throws.
   */
  public static Object callWithTrace(
      String key, Component component, ComponentContainer container) {
    try {
      ComponentTrace.push(key);
      return component.getFactory().create(container);
    } finally {
      ComponentTrace.pop();
    }
  }

  @Override
  public List<Component<?>> process(ComponentRegistrar registrar) {
    List<Component<?>> components = new ArrayList<>();
    for (Component<?> component : registrar.getComponents()) {
      String key = component.getName();
      // Only named components get a trace wrapper; unnamed ones are passed through unchanged.
      if (key != null) {
        Component<?> original = component;
        component = original.withFactory((container) -> callWithTrace(key, original, container));
      }
      components.add(component);
    }

    return components;
  }
}
