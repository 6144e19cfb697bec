package model;

/** An element of the arrays that ArrayUtils joins. */
public class Item extends BaseModel {
}
