package unnamed;

public final class ItemBinder extends LambdaImpl implements TwoArgFunction {
   public static final ItemBinder INSTANCE = new ItemBinder();

   public ItemBinder() {
      super(2);
   }

   /**
    * Appends the number in parentheses only when it differs from the name, so a contact stored by
    * number is not shown twice.
    */
   public final void invoke(ChoiceItem item, ItemBinding binding) {
      Checks.checkParameter(item, "item");
      Checks.checkParameter(binding, "binding");
      binding.icon.setImageResource(2131165323);
      String suffix;
      if (!Checks.areEqual(item.getContact().getName(), item.getContact().getNumber())) {
         suffix = " (" + item.getContact().getNumber() + ")";
      } else {
         suffix = "";
      }

      binding.label.setText(item.getContact().getName() + suffix);
   }

   @Override
   public Object invoke(Object item, Object binding) {
      invoke((ChoiceItem)item, (ItemBinding)binding);
      return VoidValue.INSTANCE;
   }
}
