/*
 * Holds one meal menu: its date, its food list in two forms, nutrient amounts, per-meal image URLs
 * and ids, two upload-permission ints and parallel lists of school ids and names. Outside code
 * sets every field through setters, since nothing here parses input. A null mealType marks the
 * object as empty, which isNull reports.
 */
package start.FoodTime.object;

import java.util.ArrayList;

public class Carte {

	public enum MealType {
		BREAKFAST,
		LUNCH,
		DINNER
	}

	/**
	 * Stays null until setMealType runs; isNull checks only this field, so a Carte with every
	 * other field filled but no meal type still counts as empty.
	 */
	private MealType mealType = null;
	private String date = null;
	/**
	 * Nutrient amounts start at 0, so an unset value reads the same as a real zero.
	 */
	private float calory = 0;
	/**
	 * The food list is kept twice, as one string and as an array. The setters never derive one
	 * from the other, so callers must set both to keep them in step.
	 */
	private String foodListString = null;
	private String[] foodList = null;
	private float carbohydrate = 0;
	private float protein = 0;
	private float fat = 0;
	private float vitaminA = 0;
	private float riboflavin = 0;
	private float vitaminC = 0;
	private float tiamin = 0;
	private float calcium = 0;
	private float iron = 0;
	/**
	 * Image and idx fields come in breakfast, lunch and dinner triples that are stored
	 * independently of mealType.
	 */
	private String imgBreakfast = null;
	private String imgLunch = null;
	private String imgDinner = null;
	private int idxBreakfast = 0;
	private int idxLunch = 0;
	private int idxDinner = 0;

	/**
	 * Has no initializer, so it is false until setIsNutrition runs.
	 */
	private boolean nutrition;

	private int uploadAuth = 0;
	private int uploadAuthSetSchool = 0;

	/**
	 * Raw ArrayLists: addSchoolId stores boxed ints and addSchoolName stores strings. Index i of
	 * one matches index i of the other only if callers add ids and names in pairs.
	 */
	private ArrayList schoolId = new ArrayList();
	private ArrayList schoolName = new ArrayList();

	/**
	 * The int is autoboxed to Integer, which is the element type that getSchoolId's typed view
	 * promises.
	 */
	public void addSchoolId(int id){
		schoolId.add(id);
	}

	public void addSchoolName(String name){
		schoolName.add(name);
	}

	public float getCalcium() {
		return calcium;
	}

	public float getCalory() {
		return calory;
	}

	public float getCarbohydrate() {
		return carbohydrate;
	}

	public String getDate() {
		return date;
	}

	public float getFat() {
		return fat;
	}
	
	/**
	 * Returns the stored array itself, which is null until setFoodList runs.
	 */
	public String[] getFoodList() {
		return foodList;
	}
	
	public String getFoodListString() {
		return foodListString;
	}

	public int getIdxBreakfast(){
		return idxBreakfast;
	}

	public int getIdxDinner(){
		return idxDinner;
	}

	public int getIdxLunch(){
		return idxLunch;
	}

	public String getImgBreakfast() {
		return imgBreakfast;
	}

	public String getImgDinner() {
		return imgDinner;
	}

	public String getImgLunch() {
		return imgLunch;
	}

	public float getIron() {
		return iron;
	}

	public MealType getMealType() {
		return mealType;
	}

	public float getProtein() {
		return protein;
	}

	public float getRiboflavin() {
		return riboflavin;
	}

	/**
	 * Returns the field itself, so a caller's changes to the list show up in this Carte; the raw
	 * list is returned under a typed signature as an unchecked conversion.
	 */
	public ArrayList<Integer> getSchoolId() {
		return schoolId;
	}

	public ArrayList<String> getSchoolName() {
		return schoolName;
	}

	public float getTiamin() {
		return tiamin;
	}

	public int getUploadAuth() {
		return uploadAuth;
	}

	public int getUploadAuthSetSchool(){
		return uploadAuthSetSchool;
	}

	public float getVitaminA() {
		return vitaminA;
	}

	public float getVitaminC() {
		return vitaminC;
	}

	/**
	 * For example, a new Carte returns true, and after setMealType(MealType.LUNCH) it returns
	 * false.
	 */
	public boolean isNull() {
		if(mealType == null)
			return true;

		return false;
	}

	public boolean isNutrition() {
		return nutrition;
	}

	public void setIsNutrition(boolean isNutrition) {
		this.nutrition = isNutrition;
	}

	public void setCalcium(float calcium) {
		this.calcium = calcium;
	}

	public void setCalory(float calory) {
		this.calory = calory;
	}

	public void setCarbohydrate(float carbohydrate) {
		this.carbohydrate = carbohydrate;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setFat(float fat) {
		this.fat = fat;
	}

	public void setFoodList(String[] foodList) {
		this.foodList = foodList;
	}
	
	/**
	 * Despite the parameter name, this writes the string form foodListString and leaves the array
	 * untouched.
	 */
	public void setFoodListString(String foodList) {
		this.foodListString = foodList;
	}
	
	public void setIdxBreakfast(int idxBreakfast){
		this.idxBreakfast = idxBreakfast;
	}

	public void setIdxDinner(int idxDinner){
		this.idxDinner = idxDinner;
	}

	public void setIdxLunch(int idxLunch){
		this.idxLunch = idxLunch;
	}

	public void setImgBreakfast(String imgBreakfast) {
		this.imgBreakfast = imgBreakfast;
	}

	public void setImgDinner(String imgDinner) {
		this.imgDinner = imgDinner;
	}

	public void setImgLunch(String imgLunch) {
		this.imgLunch = imgLunch;
	}

	public void setIron(float iron) {
		this.iron = iron;
	}

	public void setMealType(MealType mealType) {
		this.mealType = mealType;
	}

	public void setProtein(float protein) {
		this.protein = protein;
	}

	public void setRiboflavin(float riboflavin) {
		this.riboflavin = riboflavin;
	}

	public void setTiamin(float tiamin) {
		this.tiamin = tiamin;
	}

	public void setUploadAuth(int uploadAuth) {
		this.uploadAuth = uploadAuth;
	}

	public void setUploadAuthSetSchool(int uploadAuthSetSchool){
		this.uploadAuthSetSchool = uploadAuthSetSchool;
	}

	public void setVitaminA(float vitaminA) {
		this.vitaminA = vitaminA;
	}

	public void setVitaminC(float vitaminC) {
		this.vitaminC = vitaminC;
	}

}
