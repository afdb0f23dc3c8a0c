package com.radaee.entity;

/** One point of a drawn line in the drawing JSON ({"X":..,"Y":..,"T":..}). */
public class PointForDrawing {
    float X, Y;
    int T;
}
