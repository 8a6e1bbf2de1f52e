package json.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonConverterTest {
  public enum State { OPEN, PAID }

  public static class Item {
    public String name;
    public int count;
  }

  public static class Order {
    public long id;
    public Date time;
    public State state;
    public List<Item> items;
    public Map<String, Double> prices;
    public int[] codes;
    public String note;
  }

  public static class Tagged {
    public static final String KIND = "tagged";
    public String name;
  }

  /** A bean's constant is neither written out nor read back in. */
  @Test public void staticFieldsStayOutOfJson() {
    Tagged tagged = new Tagged();
    tagged.name = "pen";

    assertEquals(Collections.singletonMap("name", "pen"), JsonSerializer.toJsonValue(tagged));
    assertEquals("ink", ((Tagged) JsonConverter.fromJson("{\"KIND\":\"tagged\",\"name\":\"ink\"}", Tagged.class)).name);
  }

  @Test public void objectWithNestedListDateEnumMapAndArrayBecomesItsBean() {
    Order order = (Order) JsonConverter.fromJson("{\"id\":7,\"time\":1700000000000,\"state\":\"PAID\","
        + "\"items\":[{\"name\":\"pen\",\"count\":2},{\"name\":\"ink\",\"count\":1}],"
        + "\"prices\":{\"pen\":1.5},\"codes\":[3,4],\"note\":null}", Order.class);

    assertEquals(7L, order.id);
    assertEquals(new Date(1700000000000L), order.time);
    assertEquals(State.PAID, order.state);
    assertEquals(2, order.items.size());
    assertEquals("ink", order.items.get(1).name);
    assertEquals(2, order.items.get(0).count);
    assertEquals(Double.valueOf(1.5), order.prices.get("pen"));
    assertEquals(4, order.codes[1]);
    assertNull(order.note);
  }
}
