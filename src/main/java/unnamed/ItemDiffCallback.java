package unnamed;

/**
 * Two items count as the same entry only when their ids match.
 */
public final class ItemDiffCallback extends LambdaImpl<Boolean> implements TwoArgFunction<ChoiceItem, ChoiceItem, Boolean> {
   public static final ItemDiffCallback INSTANCE = new ItemDiffCallback();

   public ItemDiffCallback() {
      super(2);
   }

   @Override
   public final Boolean invoke(ChoiceItem old, ChoiceItem newItem) {
      Checks.checkParameter(old, "old");
      Checks.checkParameter(newItem, "new");
      boolean same;
      if (old.getId() == newItem.getId()) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }
}
