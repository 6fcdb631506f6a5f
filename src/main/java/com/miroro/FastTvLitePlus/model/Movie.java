/*
 * Carries one movie's metadata and link strings plus its category list, and moves them between
 * Android components as a Parcelable. A movie is built either from an id alone, which leaves every
 * other field null, or from one of three full constructors. Those differ only in whether
 * packageName, categories or both are supplied, and any field left out stays null. writeToParcel
 * and the Parcel constructor must handle the same 25 strings in the same order, followed by the
 * category list. CREATOR is the entry point Android uses to rebuild instances from that stream.
 * There are no setters, so an instance's contents are fixed once built.
 */
package com.miroro.FastTvLitePlus.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;

@Keep
public class Movie implements Parcelable {

    /**
     * Final, so the id set by any constructor, including the parcel one, never changes. It is the
     * only field the one-argument constructor fills.
     */
    private final String id;
    private String logo;
    private String imageInside;
    private String name;
    private String description;
    private String priority;
    private String year;
    private String rating;
    private String duration;
    private String director;
    private String writers;
    private String stars;
    private String awards;
    private String trailerLink;
    private String arabicLink;
    private String englishLink;
    private String downloadArabicLink;
    private String downloadEnglishLink;
    private String packageName;
    private String age ;
    private String titleArabicLink;
    private String titleEnglishLink;
    private String titleKurdishLink;
    private String link;
    private String downloadLink;
    /**
     * Stays null unless the second or third full constructor or a parcel supplies it. The first
     * full constructor takes packageName in that position instead.
     */
    private List<MovieCategory> categories;

    /**
     * Leaves all other fields null, so every getter except getId returns null and writeToParcel
     * writes null strings and a null list.
     */
    public Movie(String id) {
        this.id = id;
    }

    /**
     * Sets every field except categories, which stays null, so getCategories on such an instance
     * returns null. All 25 parameters are strings, while the next constructor has a List in the
     * 19th slot. A bare null there matches both constructors and will not compile without a cast.
     */
    public Movie(String id , String logo , String imageInside , String name , String description ,
                 String priority , String year , String rating , String duration , String director ,
                 String writers , String stars , String awards , String trailerLink , String arabicLink ,
                 String englishLink , String downloadArabicLink , String downloadEnglishLink , String packageName ,
                 String age , String titleArabicLink , String titleEnglishLink , String titleKurdishLink ,String link,String downloadLink
                  ) {
        this.id = id;
        this.logo = logo;
        this.imageInside = imageInside;
        this.name = name;
        this.description = description;
        this.priority = priority;
        this.year = year;
        this.rating = rating;
        this.duration = duration;
        this.director = director;
        this.writers = writers;
        this.stars = stars;
        this.awards = awards;
        this.trailerLink = trailerLink;
        this.arabicLink = arabicLink;
        this.englishLink = englishLink;
        this.downloadArabicLink = downloadArabicLink;
        this.downloadEnglishLink = downloadEnglishLink;
        this.packageName = packageName;
        this.age = age;
        this.titleArabicLink = titleArabicLink;
        this.titleEnglishLink = titleEnglishLink;
        this.titleKurdishLink = titleKurdishLink;
        this.link =link ;
        this.downloadLink = downloadLink ;
    }

    /**
     * Same as the previous constructor, but takes categories in place of packageName, which is
     * left null.
     */
    public Movie(String id , String logo , String imageInside , String name , String description ,
                 String priority , String year , String rating , String duration , String director ,
                 String writers , String stars , String awards , String trailerLink , String arabicLink ,
                 String englishLink , String downloadArabicLink , String downloadEnglishLink , List<MovieCategory> categories , String age ,
                 String titleArabicLink , String titleEnglishLink , String titleKurdishLink ,String link,String downloadLink
                  ) {
        this.id = id;
        this.logo = logo;
        this.imageInside = imageInside;
        this.name = name;
        this.description = description;
        this.priority = priority;
        this.year = year;
        this.rating = rating;
        this.duration = duration;
        this.director = director;
        this.writers = writers;
        this.stars = stars;
        this.awards = awards;
        this.trailerLink = trailerLink;
        this.arabicLink = arabicLink;
        this.englishLink = englishLink;
        this.downloadArabicLink = downloadArabicLink;
        this.downloadEnglishLink = downloadEnglishLink;
        this.categories = categories;
        this.age = age;
        this.titleArabicLink = titleArabicLink;
        this.titleEnglishLink = titleEnglishLink;
        this.titleKurdishLink = titleKurdishLink;
        this.link = link;
        this.downloadLink = downloadLink;
    }

    /**
     * The only constructor that fills every field. packageName comes just before categories,
     * giving 26 parameters.
     */
    public Movie(String id , String logo , String imageInside , String name , String description ,
                 String priority , String year , String rating , String duration , String director ,
                 String writers , String stars , String awards , String trailerLink , String arabicLink ,
                 String englishLink , String downloadArabicLink , String downloadEnglishLink , String packageName, List<MovieCategory> categories ,
                 String age , String titleArabicLink , String titleEnglishLink , String titleKurdishLink ,String link,String downloadLink) {
        this.id = id;
        this.logo = logo;
        this.imageInside = imageInside;
        this.name = name;
        this.description = description;
        this.priority = priority;
        this.year = year;
        this.rating = rating;
        this.duration = duration;
        this.director = director;
        this.writers = writers;
        this.stars = stars;
        this.awards = awards;
        this.trailerLink = trailerLink;
        this.arabicLink = arabicLink;
        this.englishLink = englishLink;
        this.downloadArabicLink = downloadArabicLink;
        this.downloadEnglishLink = downloadEnglishLink;
        this.packageName = packageName;
        this.categories = categories;
        this.age = age;
        this.titleArabicLink = titleArabicLink;
        this.titleEnglishLink = titleEnglishLink;
        this.titleKurdishLink = titleKurdishLink;
        this.link = link;
        this.downloadLink = downloadLink;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no names,
     * so moving, adding or removing a read without the matching write shifts every later field
     * onto the wrong value.
     */
    protected Movie(Parcel in) {
        id = in.readString();
        logo = in.readString();
        imageInside = in.readString();
        name = in.readString();
        description = in.readString();
        priority = in.readString();
        year = in.readString();
        rating = in.readString();
        duration = in.readString();
        director = in.readString();
        writers = in.readString();
        stars = in.readString();
        awards = in.readString();
        trailerLink = in.readString();
        arabicLink = in.readString();
        englishLink = in.readString();
        downloadArabicLink = in.readString();
        downloadEnglishLink = in.readString();
        packageName = in.readString();
        age = in.readString();
        titleArabicLink = in.readString();
        titleEnglishLink = in.readString();
        titleKurdishLink = in.readString();
        link = in.readString();
        downloadLink = in.readString();
        // Must stay last, to match writeTypedList at the end of writeToParcel. A null list written
        // there comes back as null rather than empty, and each category is rebuilt through
        // MovieCategory.CREATOR.
        categories = in.createTypedArrayList(MovieCategory.CREATOR);
    }

    /**
     * Android looks up this public static field by name to rebuild Movie objects from a Parcel.
     * createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<Movie> CREATOR = new Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new Movie[size];
        }
    };

    public String getAge() {
        return age;
    }

    public String getArabicLink() {
        return arabicLink;
    }

    public String getAwards() {
        return awards;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this movie's
     * categories too. It may be null, as described on the field.
     */
    public List<MovieCategory> getCategories() {
        return categories;
    }

    public String getDescription() {
        return description;
    }

    public String getDirector() {
        return director;
    }

    public String getDownloadArabicLink() {
        return downloadArabicLink;
    }

    public String getDownloadEnglishLink() {
        return downloadEnglishLink;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public String getDuration() {
        return duration;
    }

    public String getEnglishLink() {
        return englishLink;
    }

    /**
     * Never changes after construction because the field is final. It is null only if a
     * constructor was passed null.
     */
    public String getId() {
        return id;
    }

    public String getImageInside() {
        return imageInside;
    }

    public String getLink() {
        return link;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPriority() {
        return priority;
    }

    public String getRating() {
        return rating;
    }

    public String getStars() {
        return stars;
    }

    public String getTitleArabicLink() {
        return titleArabicLink;
    }

    public String getTitleEnglishLink() {
        return titleEnglishLink;
    }

    public String getTitleKurdishLink() {
        return titleKurdishLink;
    }

    public String getTrailerLink() {
        return trailerLink;
    }

    public String getWriters() {
        return writers;
    }

    public String getYear() {
        return year;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order under the label "Movies", with string fields
        // wrapped in single quotes and null fields printed as null. Categories use the list's own
        // toString and so depend on MovieCategory.toString.
        return "Movies{" +
                "id='" + id + '\'' +
                ", logo='" + logo + '\'' +
                ", imageInside='" + imageInside + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", priority='" + priority + '\'' +
                ", year='" + year + '\'' +
                ", rating='" + rating + '\'' +
                ", duration='" + duration + '\'' +
                ", director='" + director + '\'' +
                ", writers='" + writers + '\'' +
                ", stars='" + stars + '\'' +
                ", awards='" + awards + '\'' +
                ", trailerLink='" + trailerLink + '\'' +
                ", arabicLink='" + arabicLink + '\'' +
                ", englishLink='" + englishLink + '\'' +
                ", downloadArabicLink='" + downloadArabicLink + '\'' +
                ", downloadEnglishLink='" + downloadEnglishLink + '\'' +
                ", packageName='" + packageName + '\'' +
                ", age='" + age + '\'' +
                ", titleArabicLink='" + titleArabicLink + '\'' +
                ", titleEnglishLink='" + titleEnglishLink + '\'' +
                ", titleKurdishLink='" + titleKurdishLink + '\'' +
                ", link='" + link + '\'' +
                ", downloadLink='" + downloadLink + '\'' +
                ", categories=" + categories +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero declares no special contents, such as file descriptors, in what this class writes.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(logo);
        dest.writeString(imageInside);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(priority);
        dest.writeString(year);
        dest.writeString(rating);
        dest.writeString(duration);
        dest.writeString(director);
        dest.writeString(writers);
        dest.writeString(stars);
        dest.writeString(awards);
        dest.writeString(trailerLink);
        dest.writeString(arabicLink);
        dest.writeString(englishLink);
        dest.writeString(downloadArabicLink);
        dest.writeString(downloadEnglishLink);
        dest.writeString(packageName);
        dest.writeString(age);
        dest.writeString(titleArabicLink);
        dest.writeString(titleEnglishLink);
        dest.writeString(titleKurdishLink);
        dest.writeString(link);
        dest.writeString(downloadLink);
        // writeTypedList writes the list size and then each MovieCategory through its own
        // writeToParcel, or a marker when the list is null.
        dest.writeTypedList(categories);
    }
}
