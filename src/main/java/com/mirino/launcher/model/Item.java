package com.mirino.launcher.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.util.List;
import java.util.Random;

import app.home.ItemPlacement;

/**
 * One launcher item: an app or shortcut icon, or a folder (GROUP) holding other items. HomeDatabase
 * stores it keyed by its id.
 */
public class Item {

    public enum Type {
        APP,
        SHORTCUT,
        GROUP
    }

    private static final Random ids = new Random();

    public Integer _id;
    public Type _type;
    public String _label;
    public Intent _intent;
    public Drawable _icon;
    public String _packageName;
    public ItemPlacement _location;
    public int _x;
    public int _y;
    public float _lastX;
    public float _lastY;
    public int _spanX = 1;
    public int _spanY = 1;
    private List<Item> items;

    public Item() {
        _id = newId();
    }

    private static int newId() {
        return ids.nextInt(Integer.MAX_VALUE);
    }

    public static Item newShortcutItem(Intent intent, Drawable icon, String label, String packageName) {
        Item item = new Item();
        item._type = Type.SHORTCUT;
        item._intent = intent;
        item._icon = icon;
        item._label = label;
        item._packageName = packageName;
        return item;
    }

    /** Gives the item a new id, as a copy that is saved beside the original needs. */
    public void reset() {
        _id = newId();
    }

    public Integer getId() {
        return _id;
    }

    public void setId(int id) {
        _id = id;
    }

    public int getX() {
        return _x;
    }

    public void setX(int x) {
        _x = x;
    }

    public int getY() {
        return _y;
    }

    public void setY(int y) {
        _y = y;
    }

    public String getLabel() {
        return _label;
    }

    public void setLabel(String label) {
        _label = label;
    }

    public Intent getIntent() {
        return _intent;
    }

    public void setIntent(Intent intent) {
        _intent = intent;
    }

    public Drawable getIcon() {
        return _icon;
    }

    public void setIcon(Drawable icon) {
        _icon = icon;
    }

    public Type getType() {
        return _type;
    }

    public void setType(Type type) {
        _type = type;
    }

    /** The members of a folder; null for an app or shortcut. */
    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public List<Item> getGroupItems() {
        return items;
    }
}
