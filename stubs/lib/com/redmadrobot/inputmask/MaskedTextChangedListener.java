package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Stand-in for input-mask-android's MaskedTextChangedListener (2.x/3.x API): applies a mask of
 * "[0]" digit slots and the literal characters between them (e.g. "([00]) [00000]-[0000]") to the
 * text of its EditText. Only digits are kept; they fill the slots in order and the literals are
 * laid in between. With autocomplete, the literals that follow the last digit are added too
 * (except while deleting) and a focused empty field shows the leading ones. After each change it
 * tells the ValueListener whether every slot is filled and which digits were taken.
 */
public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {
    private final String pattern;
    private final boolean[] slot;
    private final int slotCount;
    private final boolean autocomplete;
    private final EditText field;
    private final TextWatcher listener;
    private final ValueListener valueListener;

    private boolean editing;
    private String afterText = "";
    private int caret;

    public interface ValueListener {
        void onTextChanged(boolean maskFilled, String extractedValue);
    }

    public MaskedTextChangedListener(String format, boolean autocomplete, EditText field,
                                     TextWatcher listener, ValueListener valueListener) {
        StringBuilder layout = new StringBuilder();
        boolean[] slots = new boolean[format.length()];
        boolean inBrackets = false;
        int count = 0;
        for (char c : format.toCharArray()) {
            if (c == '[' && !inBrackets) {
                inBrackets = true;
            } else if (c == ']' && inBrackets) {
                inBrackets = false;
            } else if (inBrackets) {
                if (c != '0') {
                    throw new IllegalArgumentException("only [0] digit slots are supported: " + format);
                }
                slots[layout.length()] = true;
                layout.append(c);
                count++;
            } else if (c >= '0' && c <= '9') {
                throw new IllegalArgumentException("digits outside slots are not supported: " + format);
            } else {
                layout.append(c);
            }
        }
        this.pattern = layout.toString();
        this.slot = slots;
        this.slotCount = count;
        this.autocomplete = autocomplete;
        this.field = field;
        this.listener = listener;
        this.valueListener = valueListener;
    }

    /** The mask with each digit slot shown as "0", e.g. "(00) 00000-0000". */
    public String placeholder() {
        return pattern;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!editing && listener != null) {
            listener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (editing) {
            return;
        }
        boolean deletion = before > 0 && count == 0;
        String text = s.toString();
        int rawCaret = Math.min(deletion ? start : start + count, text.length());
        String digits = digitsOf(text);
        afterText = format(digits, autocomplete && !deletion);
        caret = caretAfter(afterText, digitsOf(text.substring(0, rawCaret)).length());
        if (listener != null) {
            listener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editing) {
            return;
        }
        editing = true;
        s.replace(0, s.length(), afterText);
        field.setSelection(Math.min(caret, s.length()));
        editing = false;
        if (listener != null) {
            listener.afterTextChanged(s);
        }
        reportValue(afterText);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (autocomplete && hasFocus) {
            String text = field.getText().toString();
            String formatted = format(digitsOf(text), true);
            if (!formatted.equals(text)) {
                editing = true;
                field.setText(formatted);
                editing = false;
                reportValue(formatted);
            }
            field.setSelection(field.getText().length());
        }
    }

    private void reportValue(String text) {
        if (valueListener != null) {
            String extracted = digitsOf(text);
            valueListener.onTextChanged(extracted.length() == slotCount, extracted);
        }
    }

    /** Lays the digits into the slots; stops at the first slot left empty, or earlier. */
    private String format(String digits, boolean complete) {
        StringBuilder out = new StringBuilder();
        int placed = 0;
        for (int i = 0; i < pattern.length(); i++) {
            if (slot[i]) {
                if (placed == digits.length()) {
                    break;
                }
                out.append(digits.charAt(placed++));
            } else {
                if (placed == digits.length() && !complete) {
                    break;
                }
                out.append(pattern.charAt(i));
            }
        }
        return out.toString();
    }

    /** The caret position just before the digit that follows the first digitsBefore digits. */
    private int caretAfter(String formatted, int digitsBefore) {
        int seen = 0;
        for (int i = 0; i < formatted.length(); i++) {
            if (slot[i]) {
                if (seen == digitsBefore) {
                    return i;
                }
                seen++;
            }
        }
        return formatted.length();
    }

    private static String digitsOf(String text) {
        StringBuilder digits = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }
}
