package tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

/** Wraps the factory of every named component in a trace section. */
public class TracedComponentRegistrar implements ComponentRegistrarProcessor {

  /**
   * Returns the delegate's components in their original order. Each one whose getName() is non-null
   * gets a factory that runs inside a trace section.
   */
  @Override
  public List<Component<?>> processRegistrar(ComponentRegistrar delegate) {
    List<Component<?>> components = new ArrayList<>();
    for (Component<?> component : delegate.getComponents()) {
      String name = component.getName();
      if (name != null) {
        // raw copy so the wrapping factory returns the wrapped component's own type
        Component original = component;
        component = original.withFactory(container -> {
          try {
            TraceSections.beginSection(name);
            return original.getFactory().create(container);
          } finally {
            TraceSections.endSection();
          }
        });
      }
      components.add(component);
    }
    return components;
  }
}
